/*
 * Shows a menu of six parts. Tapping one stores its title and its top, start and end set indices
 * in SettingsStore, then opens Grid16, which reads them to build its rounds. Top and start are
 * stored equal, so every part begins at its first set, and Grid16's previous and next buttons then
 * keep start within top and end. Sizes are scaled to the root view once it has been measured.
 */
package com.gardevo.tm3law.w1000trial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class W1000Activity extends Activity {

    private TextView titleView;
    private TextView brandView;
    /**
     * One play button per part; applyLayoutSizes sizes exactly six.
     */
    private Button[] playButtons = new Button[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_w1000);

        titleView = (TextView) findViewById(R.id.menuTitle);
        playButtons[0] = (Button) findViewById(R.id.buttonPlay1);
        playButtons[1] = (Button) findViewById(R.id.buttonPlay2);
        playButtons[2] = (Button) findViewById(R.id.buttonPlay3);
        playButtons[3] = (Button) findViewById(R.id.buttonPlay4);
        playButtons[4] = (Button) findViewById(R.id.buttonPlay5);
        playButtons[5] = (Button) findViewById(R.id.buttonPlay6);
        brandView = (TextView) findViewById(R.id.text_gardevo);

        // Initialised here because the click handlers write to SettingsStore before Grid16 starts.
        SettingsStore.init(this);
        applyLayoutSizes();

        // Every button gets an identical handler that dispatches on the clicked view's id.
        for (int i = 0; i < playButtons.length; i++) {

            playButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String part1 = getResources().getString(R.string.part1_text);
                    String part2 = getResources().getString(R.string.part2_text);
                    String part3 = getResources().getString(R.string.part3_text);
                    String part4 = getResources().getString(R.string.part4_text);
                    String part5 = getResources().getString(R.string.part5_text);
                    String part6 = getResources().getString(R.string.part6_text);
                    // Set ranges per part: 0 to 8, 9 to 25, 26 to 40, 41 to 62, the whole 0 to 62,
                    // and 63 to 64; the part title goes along for Grid16's header.
                    switch (v.getId()) {

                        case R.id.buttonPlay1:
                            SettingsStore.setPartTitle(part1);
                            SettingsStore.setTopIndex(0);
                            SettingsStore.setStartIndex(0);
                            SettingsStore.setEndIndex(8);
                            break;

                        case R.id.buttonPlay2:
                            SettingsStore.setPartTitle(part2);
                            // Starting at 9 makes Grid16 number this part's first set 9*16+1 = 145
                            // to 160.
                            SettingsStore.setTopIndex(9);
                            SettingsStore.setStartIndex(9);
                            SettingsStore.setEndIndex(25);
                            break;

                        case R.id.buttonPlay3:
                            SettingsStore.setPartTitle(part3);
                            SettingsStore.setTopIndex(26);
                            SettingsStore.setStartIndex(26);
                            SettingsStore.setEndIndex(40);
                            break;

                        case R.id.buttonPlay4:
                            SettingsStore.setPartTitle(part4);
                            SettingsStore.setTopIndex(41);
                            SettingsStore.setStartIndex(41);
                            // End 62 also makes Grid16 use its plain numbering formula, so set 41
                            // shows 657 to 672.
                            SettingsStore.setEndIndex(62);
                            break;

                        case R.id.buttonPlay5:
                            SettingsStore.setPartTitle(part5);
                            SettingsStore.setTopIndex(0);
                            SettingsStore.setStartIndex(0);
                            // Covers every set the first four parts cover, 0 through 62, and
                            // Grid16 numbers it with the same formula as part four.
                            SettingsStore.setEndIndex(62);
                            break;

                        case R.id.buttonPlay6:
                            SettingsStore.setPartTitle(part6);
                            SettingsStore.setTopIndex(63);
                            SettingsStore.setStartIndex(63);
                            // End 64 turns on Grid16's shifted numbering, so sets 63 and 64 show 1
                            // to 16 and 17 to 32.
                            SettingsStore.setEndIndex(64);
                            break;

                        // An unknown id leaves the stored part unchanged but still opens the grid.
                        default:
                            break;
                    }

                    // Grid16 starts only after the values are stored, and reads them through
                    // SettingsStore in its own onCreate.
                    Intent w1000Intent = new Intent(getApplicationContext(), Grid16.class);
                    startActivity(w1000Intent);
                }

            });

        }

    }

    private void applyLayoutSizes() {
        final View root = findViewById(R.id.layout_root);
        // Posted so the sizes are computed after layout, when the root has its measured size.
        root.post(new Runnable() {
            @Override
            public void run() {
                int h = root.getHeight();
                int w = root.getWidth();

                // Title text sizes based on height
                float titleTextSize = h * 0.05f;
                // For a 1600px-tall root: title 88px, brand 48px and button text 80px, with
                // buttons 90% of the width and 192px tall.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * 1.1f);
                brandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * 0.6f);

                // Play buttons
                float btnTextSize = h * 0.05f;
                int btnWidth = (int) (w * 0.9f);
                int btnHeight = (int) (h * 0.12f);
                ViewGroup.LayoutParams[] lp = new ViewGroup.LayoutParams[6];
                for (int i = 0; i < 6; i++) {
                    lp[i] = playButtons[i].getLayoutParams();
                    playButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
                    lp[i].width = btnWidth;
                    lp[i].height = btnHeight;
                    playButtons[i].setLayoutParams(lp[i]);
                }
            }
        });
    }
}
