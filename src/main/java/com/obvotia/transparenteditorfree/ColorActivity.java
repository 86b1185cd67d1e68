/*
 * Shows a paged palette of colour buttons and reports the one the user taps back to MainActivity.
 * onCreate looks up the buttons and the four page layouts, onStart paints them each time the
 * screen becomes visible, and NextPage cycles through the pages. A tap lands in ChangeFillColor,
 * which derives a colour value, a transparency flag and a display label from the button's tag and
 * background, passes them to MainActivity.FillColor_Changed_Routine, and closes the screen. The
 * shared state it reads, such as whether a colour was picked and the saved colours, lives in
 * static members of MainActivity.
 */
package com.obvotia.transparenteditorfree;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ColorActivity extends AppCompatActivity {
    /**
     * Bound in onCreate and painted in onStart, so all of them are set before any painting step
     * runs.
     */
    Button Color_To_Replace_Button, Saved_Color_Button, Saved_Color2_Button, Saved_Color3_Button, Saved_Color4_Button,
            Orange_Button, Sienna_Button, Pink_Button, Teal_Button, Indigo_Button, Turquoise_Button, Tan_Button, Silver_Button;
    Button SkyBlue_Button, Violet_Button, LightBlue_Button, Gold_Button, Beige_Button, Salmon_Button, RoseyBrown_Button, HotPink_Button, Lavender_Button,
            Red2_Button, Orange2_Button, Brown_Button;
    /**
     * Page_Chosen runs from 1 to Max_Pages and selects which of the four page layouts is visible.
     */
    int Page_Chosen, Max_Pages;
    LinearLayout Page1_Layout, Page2_Layout, Page3_Layout, Page4_Layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Page_Chosen = 1;
        Max_Pages = 4;

        Color_To_Replace_Button = (Button) findViewById(R.id.Color_To_Replace_Button);
        Saved_Color_Button = (Button) findViewById(R.id.SavedColor_Button);
        Saved_Color2_Button = (Button) findViewById(R.id.SavedColor2_Button);
        Saved_Color3_Button = (Button) findViewById(R.id.SavedColor3_Button);
        Saved_Color4_Button = (Button) findViewById(R.id.SavedColor4_Button);

        Orange_Button = (Button) findViewById(R.id.Orange_Button);
        Sienna_Button = (Button) findViewById(R.id.Sienna_Button);
        Pink_Button = (Button) findViewById(R.id.Pink_Button);
        Teal_Button = (Button) findViewById(R.id.Teal_Button);
        Indigo_Button = (Button) findViewById(R.id.Indigo_Button);
        Turquoise_Button = (Button) findViewById(R.id.Turquoise_Button);
        Tan_Button = (Button) findViewById(R.id.Tan_Button);
        Silver_Button = (Button) findViewById(R.id.Silver_Button);
        SkyBlue_Button = (Button) findViewById(R.id.SkyBlue_Button);
        Violet_Button = (Button) findViewById(R.id.Violet_Button);
        LightBlue_Button = (Button) findViewById(R.id.LightBlue_Button);
        Gold_Button = (Button) findViewById(R.id.Gold_Button);
        Beige_Button = (Button) findViewById(R.id.Beige_Button);
        Salmon_Button = (Button) findViewById(R.id.Salmon_Button);
        RoseyBrown_Button = (Button) findViewById(R.id.RoseyBrown_Button);
        HotPink_Button = (Button) findViewById(R.id.HotPink_Button);
        Lavender_Button = (Button) findViewById(R.id.Lavender_Button);
        Red2_Button = (Button) findViewById(R.id.Red2_Button);
        Orange2_Button = (Button) findViewById(R.id.Orange2_Button);
        Brown_Button = (Button) findViewById(R.id.Brown_Button);

        // The four pages of buttons that NextPage shows one at a time.
        Page1_Layout = (LinearLayout) findViewById(R.id.Page1_Layout);
        Page2_Layout = (LinearLayout) findViewById(R.id.Page2_Layout);
        Page3_Layout = (LinearLayout) findViewById(R.id.Page3_Layout);
        Page4_Layout = (LinearLayout) findViewById(R.id.Page4_Layout);
    }

    @Override
    public void onStart() {
        // Make sure the color is picked before trying to set the color of a button
        if (MainActivity.Picked_Color) {
            Color_To_Replace_Button.setBackgroundColor(MainActivity.GetPickedColor());
        } else {
            Color_To_Replace_Button.setEnabled(false);  // Disable the button
        }

        // The four saved-colour buttons are styled from their stored ids through MainActivity's
        // helper, refreshed on every onStart so changes made elsewhere show on return.
        MainActivity.Set_Button_BackgroundORColor(Saved_Color_Button, MainActivity.SavedColor_ID, this);
        MainActivity.Set_Button_BackgroundORColor(Saved_Color2_Button, MainActivity.SavedColor2_ID, this);
        MainActivity.Set_Button_BackgroundORColor(Saved_Color3_Button, MainActivity.SavedColor3_ID, this);
        MainActivity.Set_Button_BackgroundORColor(Saved_Color4_Button, MainActivity.SavedColor4_ID, this);

        // Preset colours, with the same hex strings as ColorsClass, so edit both together;
        // setBackgroundColor leaves each button with a ColorDrawable, which ChangeFillColor reads
        // back.
        Orange_Button.setBackgroundColor(Color.parseColor("#FF5500"));
        Sienna_Button.setBackgroundColor(Color.parseColor("#A0522D"));
        Pink_Button.setBackgroundColor(Color.parseColor("#FFC0CB"));
        Teal_Button.setBackgroundColor(Color.parseColor("#008080"));
        Indigo_Button.setBackgroundColor(Color.parseColor("#4B0082"));
        Turquoise_Button.setBackgroundColor(Color.parseColor("#40E0D0"));
        Tan_Button.setBackgroundColor(Color.parseColor("#D2B48C"));
        Silver_Button.setBackgroundColor(Color.parseColor("#C0C0C0"));

        SkyBlue_Button.setBackgroundColor(Color.parseColor("#87CEEB"));
        Violet_Button.setBackgroundColor(Color.parseColor("#EE82EE"));
        LightBlue_Button.setBackgroundColor(Color.parseColor("#ADD8E6"));
        Gold_Button.setBackgroundColor(Color.parseColor("#E6B121"));
        Beige_Button.setBackgroundColor(Color.parseColor("#F5F5DC"));
        Salmon_Button.setBackgroundColor(Color.parseColor("#FA8072"));

        RoseyBrown_Button.setBackgroundColor(Color.parseColor("#BC8F8F"));
        HotPink_Button.setBackgroundColor(Color.parseColor("#FF69B4"));
        Lavender_Button.setBackgroundColor(Color.parseColor("#E6E6FA"));
        Red2_Button.setBackgroundColor(Color.parseColor("#DC143C"));
        // Eight hex digits, which Color.parseColor reads as alpha, red, green, blue; the FF prefix
        // makes it fully opaque.
        Orange2_Button.setBackgroundColor(Color.parseColor("#FFFFBB33"));
        Brown_Button.setBackgroundColor(Color.parseColor("#A52A2A"));

        super.onStart();
    }

    /** Called when the user clicks one of the color buttons */
    public void ChangeFillColor (View view) {
        // Stays 0 only for the transparent tag; every other path either assigns a colour or
        // finishes early.
        int computedFillColorID = 0;

        String theColorTag = "";
        String ReplacementColorString = "";

        // theColorTag holds the raw tag, which becomes the label when no readable name is listed
        // below.
        if (!view.getTag().equals("")) {
            theColorTag = view.getTag().toString();
        }

        // Maps tags with digits or run-together words to a readable label, e.g. roseybrown becomes
        // Rosey Brown and savedcolor2 becomes Border Color 2; any other tag falls through
        // unchanged, e.g. teal.
        if(view.getTag().equals("orange2")) {
            ReplacementColorString = "Orange #2";
        } else if(view.getTag().equals("blue2")) {
            ReplacementColorString = "Blue #2";
        } else if(view.getTag().equals("blue3")) {
            ReplacementColorString = "Blue #3";
        } else if(view.getTag().equals("pink2")) {
            ReplacementColorString = "Pink #2";
        } else if(view.getTag().equals("red2")) {
            ReplacementColorString = "Red #2";
        } else if(view.getTag().equals("savedcolor")) {
            ReplacementColorString = "Border Color 1";
        } else if(view.getTag().equals("savedcolor2")) {
            ReplacementColorString = "Border Color 2";
        } else if(view.getTag().equals("savedcolor3")) {
            ReplacementColorString = "Border Color 3";
        } else if(view.getTag().equals("savedcolor4")) {
            ReplacementColorString = "Border Color 4";
        } else if(view.getTag().equals("lightblue")) {
            ReplacementColorString = "Light Blue";
        } else if(view.getTag().equals("roseybrown")) {
            ReplacementColorString = "Rosey Brown";
        } else if(view.getTag().equals("hotpink")) {
            ReplacementColorString = "Hot Pink";
        } else if(view.getTag().equals("lightgreen")) {
            ReplacementColorString = "Light Green";
        } else if(view.getTag().equals("skyblue")) {
            ReplacementColorString = "Sky Blue";
        } else if(view.getTag().equals("skyblue2")) {
            ReplacementColorString = "Sky Blue #2";
        } else if(view.getTag().equals("lightblue")) {
            ReplacementColorString = "Light Blue";
        } else if(view.getTag().equals("purple2")) {
            ReplacementColorString = "Purple #2";
        } else  {
            ReplacementColorString = theColorTag ;
        }

        // theColorTag is reused for the final label: teal becomes Teal, while Rosey Brown is
        // already capitalised and comes out as is.
        theColorTag = capitalize_first_letter(ReplacementColorString);
        boolean Make_Pixal_Transparent = false ;

        // The transparent tag skips the colour lookup entirely and forces the flag true.
        if (view.getTag().equals("transparent"))
        {
            Make_Pixal_Transparent = true;
        } else {
            // The custom and saved-colour tags read their colour from MainActivity, and each one
            // is gated on Picked_Color: with none picked the screen closes and the fill stays.
            if(view.getTag().equals("custom")) {
               if (MainActivity.Picked_Color) {
                   computedFillColorID = MainActivity.GetPickedColor();
               } else {
                   finish();
                   return;
               }
            } else if (view.getTag().equals("savedcolor")) {
                if (MainActivity.Picked_Color) {
                    computedFillColorID = MainActivity.SavedColor_ID ;
                } else {
                    finish();
                    return;
                }
            } else if (view.getTag().equals("savedcolor2")) {
                if (MainActivity.Picked_Color) {
                    computedFillColorID = MainActivity.SavedColor2_ID;
                } else {
                    finish();
                    return;
                }
            } else if (view.getTag().equals("savedcolor3")) {
                if (MainActivity.Picked_Color) {
                    computedFillColorID = MainActivity.SavedColor3_ID;
                } else {
                    finish();
                    return;
                }
            } else if (view.getTag().equals("savedcolor4")) {
                if (MainActivity.Picked_Color) {
                    computedFillColorID = MainActivity.SavedColor4_ID ;
                } else {
                    finish();
                    return;
                }
            } else {
                // Preset buttons: reads back the colour that setBackgroundColor stored in onStart,
                // so the clicked view's background must be a ColorDrawable.
                ColorDrawable drawable =(ColorDrawable)view.getBackground();
                computedFillColorID = drawable.getColor();
            }
        }

        // True when MainActivity.Pixel_Transparent_Flag returns true for the computed colour, or
        // when the transparent button was tapped regardless of that colour.
        boolean IsFilledColorTransparent = MainActivity.Pixel_Transparent_Flag(computedFillColorID) || Make_Pixal_Transparent;

        // The only call that reports a choice; every other exit from this screen finishes without
        // one.
        MainActivity.FillColor_Changed_Routine(
                computedFillColorID,
                IsFilledColorTransparent,
                theColorTag);

        finish();
    }

    /**
     * Upper-cases only the first character and leaves the rest, e.g. orange becomes Orange; str
     * must be non-empty, since charAt(0) on an empty builder throws.
     */
    public String capitalize_first_letter(String str)
    {
         StringBuilder output = new StringBuilder();
         output.append(str);
         output.setCharAt(0, Character.toUpperCase(output.charAt(0)));

        return output.toString();
    }

    /**
     * Closes the screen without reporting any colour to MainActivity.
     */
    public void Cancel(View view) {
        finish();
    }

    /**
     * Cycles 1 to 4 and back: from page 4 the counter reaches 5, equal to Max_Pages plus one, and
     * resets to 1.
     */
    public void NextPage (View view) {
        Page_Chosen = Page_Chosen + 1;
        if (Page_Chosen == Max_Pages + 1) {
            Page_Chosen = 1;
        }

        // Hides every page first so exactly one is visible afterwards; INVISIBLE keeps each page's
        // space in the layout, unlike GONE.
        Page1_Layout.setVisibility(View.INVISIBLE);
        Page2_Layout.setVisibility(View.INVISIBLE);
        Page3_Layout.setVisibility(View.INVISIBLE);
        Page4_Layout.setVisibility(View.INVISIBLE);

        // Only four branches exist, so raising Max_Pages also needs a new layout and a branch
        // here.
        if (Page_Chosen == 1) {
            Page1_Layout.setVisibility(View.VISIBLE);
        } else if (Page_Chosen == 2) {
            Page2_Layout.setVisibility(View.VISIBLE);
        } else if (Page_Chosen == 3) {
            Page3_Layout.setVisibility(View.VISIBLE);
        } else if (Page_Chosen == 4) {
            Page4_Layout.setVisibility(View.VISIBLE);
        }
    }
}
