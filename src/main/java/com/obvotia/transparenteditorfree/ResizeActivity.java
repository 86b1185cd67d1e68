package com.obvotia.transparenteditorfree;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Scales the main image to a new size (menu Resize).
 */
public class ResizeActivity extends AppCompatActivity {
}
