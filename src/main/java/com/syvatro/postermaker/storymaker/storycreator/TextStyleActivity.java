/*
 * Builds a text-style picker whose controls all feed one preview. The text reaches the preview
 * through a TextWatcher. The size seek bar, the colour buttons and the typeface buttons each set a
 * working field and then call updatePreview, which copies size, colour and face onto the preview.
 * The colour and typeface buttons are built from the parallel arrays below. The working fields
 * start from the statics, so reopening the screen starts at the last choice saved with Done.
 */
package com.syvatro.postermaker.storymaker.storycreator;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Lets the user type a text and pick its size, colour and typeface, with a preview. Done stores
 * the choice in the statics below, which the editors read, and returns RESULT_OK; back returns
 * RESULT_CANCELED and leaves the statics as they were.
 */
public class TextStyleActivity extends Activity {
    public static String strEditText = "";
    public static float textsize = 40f;
    public static int textcolor = Color.BLACK;
    public static Typeface fontTypeFace = Typeface.DEFAULT;

    // The seek bar runs 0..100, giving text sizes of 10..110 px.
    private static final int MIN_SIZE = 10;
    /**
     * COLORS and COLOR_NAMES are parallel: the loop runs over COLORS.length and reads COLOR_NAMES
     * at the same index, so both arrays must keep the same length and order.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
    private static final String[] COLOR_NAMES = {"Black", "White", "Red", "Blue", "Green", "Yellow"};
    /**
     * FACES and FACE_NAMES pair up by index in the same way as the colour arrays.
     */
    private static final Typeface[] FACES = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};
    private static final String[] FACE_NAMES = {"Normal", "Bold", "Serif", "Mono"};

    private EditText edtText;
    private TextView txtPreview, txtSize;
    /**
     * Working copies of the statics. Only the Done handler writes them back, so backing out drops
     * every change made on this screen.
     */
    private float size = textsize;
    private int color = textcolor;
    private Typeface face = fontTypeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_style);

        edtText = (EditText) findViewById(R.id.edtText);
        txtPreview = (TextView) findViewById(R.id.txtPreview);
        txtSize = (TextView) findViewById(R.id.txtSize);
        SeekBar seekSize = (SeekBar) findViewById(R.id.seekSize);
        LinearLayout layColors = (LinearLayout) findViewById(R.id.layColors);
        LinearLayout layFonts = (LinearLayout) findViewById(R.id.layFonts);

        edtText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                txtPreview.setText(s);
            }
        });

        // Maps the stored size to a seek bar position: 40f gives progress 30, and
        // onProgressChanged turns that back into 10 + 30 = 40. The int cast drops any fraction.
        // The listener is attached only after this call, so this call does not update the preview.
        seekSize.setProgress((int) size - MIN_SIZE);
        seekSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                size = MIN_SIZE + progress;
                updatePreview();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        for (int i = 0; i < COLORS.length; i++) {
            // A final copy per iteration, so each button's listener keeps its own colour and not
            // the last one in the loop.
            final int c = COLORS[i];
            Button b = addChoice(layColors, COLOR_NAMES[i]);
            b.setBackgroundColor(c);
            // dark words on the light swatches, light words on the dark ones
            b.setTextColor(Color.luminance(c) > 0.5f ? Color.BLACK : Color.WHITE);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    color = c;
                    updatePreview();
                }
            });
        }
        for (int i = 0; i < FACES.length; i++) {
            final Typeface f = FACES[i];
            Button b = addChoice(layFonts, FACE_NAMES[i]);
            b.setTypeface(f);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    face = f;
                    updatePreview();
                }
            });
        }

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The statics are taken from the working fields at the moment Done is pressed;
                // nothing is written before this.
                strEditText = edtText.getText().toString();
                textsize = size;
                textcolor = color;
                fontTypeFace = face;
                setResult(RESULT_OK);
                finish();
            }
        });
        // The seek bar listener was attached after setProgress, so the preview has not been styled
        // yet; this call shows the starting size, colour and face.
        updatePreview();
    }

    private Button addChoice(LinearLayout row, String word) {
        Button b = new Button(this);
        b.setText(word);
        b.setAllCaps(false);
        // six swatches share one row: no minimum width
        b.setMinWidth(0);
        b.setMinimumWidth(0);
        // A width of 0 with weight 1 makes the buttons split the row equally, whatever their
        // labels.
        row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    private void updatePreview() {
        txtSize.setText("Size: " + (int) size);
        // COMPLEX_UNIT_PX takes size as raw pixels, not scaled sp, so the preview matches the
        // number shown in the size label.
        txtPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        txtPreview.setTextColor(color);
        txtPreview.setTypeface(face);
    }
}
