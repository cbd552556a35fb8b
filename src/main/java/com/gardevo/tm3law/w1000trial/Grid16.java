/*
 * Runs one timed matching round: sixteen strings from a resource array are listed in order as
 * hints and shown shuffled on a 4x4 grid of buttons, and the player must tap the buttons in hint
 * order. The set, script and numbering come from SettingsStore, which the menu screen fills in
 * before this screen starts. The previous and next buttons move the stored start index within its
 * top and end bounds, and the script button flips the stored script flag; each then cancels any
 * running timer and calls setupRound. setupRound starts a fresh Timer on every call, whose ticks
 * end the round after minuteLimit minutes, while matchCell ends it once all sixteen are matched.
 */
package com.gardevo.tm3law.w1000trial;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Grid16 extends Activity implements View.OnClickListener {

    /**
     * Filled in the order restart, script toggle, previous set, next set; applyLayoutSizes sizes
     * exactly these four.
     */
    private Button[] controlButtons = new Button[4];
    /**
     * Row-major: grid_r_c sits at index (r-1)*4 + (c-1), the same index onClick passes to
     * matchCell.
     */
    private Button[] gridButtons = new Button[16];
    /**
     * Two rows of eight hint labels at index (row-1)*8 + (col-1), so hints_2_1 is index 8;
     * hintViews[i] always shows hints[i].
     */
    private TextView[] hintViews = new TextView[16];
    private TextView langView, colonView, sectionView, openView, partBeginView, hyphenView, partEndView, closeView, finishView;
    private TextView counterView;
    /**
     * Resource id of the string array for the current set, resolved by name in setupRound.
     */
    int stringSetId;
    /**
     * Overwritten by whichever of getTradSetId or getSimpSetId ran last.
     */
    String[] stringSetNames;
    /**
     * hints keeps the set's order, which is the order the player must tap; buttonTexts holds the
     * same strings, shuffled in place for the grid.
     */
    String[] hints, buttonTexts;
    /**
     * The grid loops, the hint loops and the win check all use this count, so every set array
     * needs at least this many entries.
     */
    int cellCount = 16;
    /**
     * Number of hints matched so far, which is also the index in hints of the string the next tap
     * must equal.
     */
    int matched;
    /**
     * Replaced by a new Timer on every setupRound; callers cancel the old one first when
     * timerRunning is set, so no earlier timer keeps ticking.
     */
    Timer timer;
    /**
     * Seconds shown by the counter; startTimer resets it and each tick advances it by one unless
     * paused.
     */
    int elapsedSeconds;
    /**
     * True from setupRound until the round is won, times out, or a control button cancels it.
     */
    boolean timerRunning = false;
    /**
     * Set while the activity is paused, so ticks that still arrive then leave elapsedSeconds
     * unchanged.
     */
    boolean paused = false;
    /**
     * Whole minutes before the round times out; the tick that sees elapsedSeconds reach 60 locks
     * the grid.
     */
    int minuteLimit = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Consent object handed to the ad SDK at init, marking GDPR consent as available.
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID",consentObject);
        setContentView(R.layout.grid16d);

        // Looked up only after setContentView, because findViewById needs the inflated layout.
        InMobiBanner banner = (InMobiBanner) findViewById(R.id.banner);
        banner.load();


        controlButtons[0] = (Button) findViewById(R.id.restart);
        controlButtons[1] = (Button) findViewById(R.id.langSelect);
        controlButtons[2] = (Button) findViewById(R.id.prev);
        controlButtons[3] = (Button) findViewById(R.id.next);

        gridButtons[0] = (Button) findViewById(R.id.grid_1_1);
        gridButtons[1] = (Button) findViewById(R.id.grid_1_2);
        gridButtons[2] = (Button) findViewById(R.id.grid_1_3);
        gridButtons[3] = (Button) findViewById(R.id.grid_1_4);

        gridButtons[4] = (Button) findViewById(R.id.grid_2_1);
        gridButtons[5] = (Button) findViewById(R.id.grid_2_2);
        gridButtons[6] = (Button) findViewById(R.id.grid_2_3);
        gridButtons[7] = (Button) findViewById(R.id.grid_2_4);

        gridButtons[8] = (Button) findViewById(R.id.grid_3_1);
        gridButtons[9] = (Button) findViewById(R.id.grid_3_2);
        gridButtons[10] = (Button) findViewById(R.id.grid_3_3);
        gridButtons[11] = (Button) findViewById(R.id.grid_3_4);

        gridButtons[12] = (Button) findViewById(R.id.grid_4_1);
        gridButtons[13] = (Button) findViewById(R.id.grid_4_2);
        gridButtons[14] = (Button) findViewById(R.id.grid_4_3);
        gridButtons[15] = (Button) findViewById(R.id.grid_4_4);

        hintViews[0] = (TextView) findViewById(R.id.hints_1_1);
        hintViews[1] = (TextView) findViewById(R.id.hints_1_2);
        hintViews[2] = (TextView) findViewById(R.id.hints_1_3);
        hintViews[3] = (TextView) findViewById(R.id.hints_1_4);
        hintViews[4] = (TextView) findViewById(R.id.hints_1_5);
        hintViews[5] = (TextView) findViewById(R.id.hints_1_6);
        hintViews[6] = (TextView) findViewById(R.id.hints_1_7);
        hintViews[7] = (TextView) findViewById(R.id.hints_1_8);
        hintViews[8] = (TextView) findViewById(R.id.hints_2_1);
        hintViews[9] = (TextView) findViewById(R.id.hints_2_2);
        hintViews[10] = (TextView) findViewById(R.id.hints_2_3);
        hintViews[11] = (TextView) findViewById(R.id.hints_2_4);
        hintViews[12] = (TextView) findViewById(R.id.hints_2_5);
        hintViews[13] = (TextView) findViewById(R.id.hints_2_6);
        hintViews[14] = (TextView) findViewById(R.id.hints_2_7);
        hintViews[15] = (TextView) findViewById(R.id.hints_2_8);

        // Only the grid buttons are routed to this class's onClick; the control buttons get their
        // own listeners below.
        for (int i = 0; i < cellCount; i++) {
            gridButtons[i].setOnClickListener(this);
        }

        langView = (TextView) findViewById(R.id.trad_simp);
        colonView = (TextView) findViewById(R.id.colon);
        sectionView = (TextView) findViewById(R.id.section);
        openView = (TextView) findViewById(R.id.open);
        partBeginView = (TextView) findViewById(R.id.part_begin);
        hyphenView = (TextView) findViewById(R.id.hyphen);
        partEndView = (TextView) findViewById(R.id.part_end);
        closeView = (TextView) findViewById(R.id.close);
        finishView = (TextView) findViewById(R.id.finishText);
        counterView = (TextView) findViewById(R.id.counterTime);

        // Has to run before any SettingsStore getter here or in setupRound, since they read static
        // preference handles that stay null until init.
        SettingsStore.init(this);
        // The sizing is posted to run after layout, so it can finish after the first round has
        // already filled the views.
        applyLayoutSizes();

        String traditionalStr = getString(R.string.traditational);
        String simplifiedStr = getString(R.string.simplified);

        // Flips the stored script choice each time this screen is created, so the first round uses
        // the script opposite the stored flag; with the default flag of true, the first round is
        // simplified.
        if (SettingsStore.isTraditional())
        {
            SettingsStore.setTraditional(false);
            SettingsStore.setLangTitle(simplifiedStr);
        }
        else
        {
            SettingsStore.setTraditional(true);
            SettingsStore.setLangTitle(traditionalStr);
        }

        setupRound();

        controlButtons[0].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stopping the timer before leaving keeps its task from posting counter updates to
                // a finished screen.
                if (timerRunning) {
                    timer.cancel();
                    timerRunning = false;
                }
                // Restart leaves this screen and reopens the menu, where a part is chosen again,
                // instead of replaying the round here.
                finish();
                Intent intent = new Intent(getApplicationContext(), W1000Activity.class);
                startActivity(intent);
            }
        });

        controlButtons[1].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String traditionalStr = getString(R.string.traditational);
                String simplifiedStr = getString(R.string.simplified);
                // Same toggle as at creation; the new flag decides which name list setupRound
                // resolves the set from.
                if (SettingsStore.isTraditional())
                {
                    SettingsStore.setTraditional(false);
                    SettingsStore.setLangTitle(simplifiedStr);
                }
                else
                {
                    SettingsStore.setTraditional(true);
                    SettingsStore.setLangTitle(traditionalStr);
                }

                // update text
                langView.setText(SettingsStore.getLangTitle());

                // The old timer has to be stopped before setupRound replaces the field, or it
                // would keep ticking with nothing left to cancel it.
                if (timerRunning) {
                    timer.cancel();
                    timerRunning = false;
                }

                setupRound();

            }
        });

        controlButtons[2].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // set indexes
                int start = SettingsStore.getStartIndex();
                int top = SettingsStore.getTopIndex();
                // Keeps the start index from going below the part's top: at top it stays put,
                // otherwise it steps back one, e.g. top 9 and start 10 gives 9, then 9 again.
                if (start == top) {
                    SettingsStore.setStartIndex(top);
                } else {
                    SettingsStore.setStartIndex(--start);
                }
                if (timerRunning) {
                    timer.cancel();
                    timerRunning = false;
                }
                // setupRound touches views, so it runs through runOnUiThread; from a click handler
                // this runs at once on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupRound();
                    }
                });
            }
        });

        controlButtons[3].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // set indexes
                int start = 1 + SettingsStore.getStartIndex();
                // Clamps at the part's end index: in the part 26 to 40, start 40 gives 41, which
                // is over 40, so 40 is stored again.
                if (start > SettingsStore.getEndIndex()) {
                    SettingsStore.setStartIndex(SettingsStore.getEndIndex());
                } else {
                    SettingsStore.setStartIndex(start);
                }
                if (timerRunning) {
                    timer.cancel();
                    timerRunning = false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupRound();
                    }
                });
            }
        });
    }

    private void applyLayoutSizes() {
        final View root = findViewById(R.id.layout_root);
        // Posted so it runs after the first layout pass, when the root's width and height are
        // known instead of zero.
        root.post(new Runnable() {
            @Override
            public void run() {
                int h = root.getHeight();
                int w = root.getWidth();

                // Text size based on height
                float textSize = h * 0.05f;

                // Control buttons
                int controlBtnW = (int) (w * 0.9f);
                // Example: a 1000x1600 root gives a base text of 80px and control buttons of
                // 900x192 with 72px text.
                int controlBtnH = (int) (h * 0.12f);
                ViewGroup.LayoutParams[] cLp = new ViewGroup.LayoutParams[4];
                for (int i = 0; i < 4; i++) {
                    cLp[i] = controlButtons[i].getLayoutParams();
                    controlButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9f);
                    cLp[i].width = controlBtnW;
                    cLp[i].height = controlBtnH;
                    controlButtons[i].setLayoutParams(cLp[i]);
                }

                // 4x4 grid buttons
                int cellW = (int) (w * 0.25f);
                // With the same root, each grid cell is 250x200 px, so four columns fill the width
                // and four rows take half the height.
                int cellH = (int) (h * 0.125f);
                ViewGroup.LayoutParams[] gLp = new ViewGroup.LayoutParams[cellCount];
                for (int i = 0; i < cellCount; i++) {
                    gLp[i] = gridButtons[i].getLayoutParams();
                    gridButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    gLp[i].width = cellW;
                    gLp[i].height = cellH;
                    gridButtons[i].setLayoutParams(gLp[i]);
                }

                // Hint texts
                float hintTextSize = h * 0.04f;
                // The hints and every label in the header line use 4% of the height, which is 64px
                // for a 1600px root.
                for (int i = 0; i < cellCount; i++) {
                    hintViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                }
                langView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                colonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                sectionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                openView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                partBeginView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                hyphenView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                partEndView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                closeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                counterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                finishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
            }
        });
    }

    /**
     * Takes the set name at idx from the traditional name list and resolves it to an array
     * resource id by name; getIdentifier returns 0 when no such array exists, and idx has to lie
     * inside the name list.
     */
    private int getTradSetId(Resources resources, int idx) {
        stringSetNames = resources.getStringArray(R.array.stringSets_T);
        return resources.getIdentifier(stringSetNames[idx], "array", "com.gardevo.tm3law.w1000trial");

    }

    /**
     * Same lookup against the simplified name list, so one start index selects a set in either
     * script.
     */
    private int getSimpSetId(Resources resources, int idx) {
        stringSetNames = resources.getStringArray(R.array.stringSets_S);
        return resources.getIdentifier(stringSetNames[idx], "array", "com.gardevo.tm3law.w1000trial");


    }

    /**
     * Resets the per-round fields and views, starts a new timer, then loads, copies and shuffles
     * the set for the current start index and script. Callers cancel any running timer first,
     * since the old field value is overwritten here without being cancelled.
     */
    private void setupRound() {
        // start counter
        timer = new Timer();
        // Starting before timerRunning is set causes no race: the first tick is a second away and
        // is posted to the UI thread, which is busy running this method.
        startTimer();
        timerRunning = true;

        // end message
        finishView.setText(R.string.space_text);

        // matched count
        matched = 0;

        // change lang title
        langView.setText(SettingsStore.getLangTitle());

        // change part title
        sectionView.setText(SettingsStore.getPartTitle());

        // change colors:
        for (int i = 0; i < cellCount; i++) {
            // Undoes last round's colours, where matched hints were turned blue.
            gridButtons[i].setTextColor(Color.BLACK);
            hintViews[i].setTextColor(Color.RED);
        }

        int startIdx = SettingsStore.getStartIndex();
        int endIdx = SettingsStore.getEndIndex();
        // Example: start 9 gives 145 to 160; in the part ending at 40, start 26 takes the other
        // branch, 26*16-7 = 409, giving 409 to 424; the part ending at 62 always takes the first
        // branch, so start 41 gives 657.
        int partStart = startIdx < 26 || endIdx == 62 ? startIdx * 16 + 1 : (startIdx * 16 - 7);
        if (SettingsStore.getEndIndex() == 64) {
            // In the part that ends at 64, numbering is moved down by 1000, so start 63 gives 1
            // to 16.
            partStart -= 1000;
        }
        // The range shown always spans sixteen numbers, one per cell.
        String partBegin = "" + partStart;
        String partEnd = "" + (partStart + 15);
        partBeginView.setText(partBegin);
        partEndView.setText(partEnd);

        // reset array
        Resources resources = getResources();
        // The script flag picks which name list resolves the set, but both lists are indexed by
        // the same start index.
        if (SettingsStore.isTraditional()) {
            stringSetId = getTradSetId(resources, SettingsStore.getStartIndex());
        } else {
            stringSetId = getSimpSetId(resources, SettingsStore.getStartIndex());
        }
        String[] strings = resources.getStringArray(stringSetId);
        hints = new String[strings.length];
        buttonTexts = new String[strings.length];

        for (int i = 0; i < strings.length; i++) {
            hints[i] = strings[i];
            buttonTexts[i] = strings[i];
        }

        // Arrays.asList returns a list backed by buttonTexts, so shuffling the list reorders
        // buttonTexts itself while hints stays in set order.
        List<String> charsList = Arrays.asList(buttonTexts);

        // shuffle
        Collections.shuffle(charsList);

        // reset cells text and status
        for (int i = 0; i < cellCount; i++) {
            // Re-enables every cell, including those matched or locked by a timeout in the last
            // round.
            gridButtons[i].setText(buttonTexts[i]);
            gridButtons[i].setClickable(true);
        }

        // hints
        for (int i = 0; i < cellCount; i++) {
            hintViews[i].setText(hints[i]);
        }

    }

    /**
     * Accepts a tap only when the cell's text equals the next hint in order; a wrong tap changes
     * nothing and costs nothing. A matched cell is blanked and disabled, so it can't count twice,
     * and if two cells hold equal text, either one satisfies that hint.
     */
    private void matchCell(int id) {

        if (gridButtons[id].getText().equals(hints[matched])) {
            hintViews[matched].setTextColor(Color.BLUE);
            gridButtons[id].setText("");
            gridButtons[id].setClickable(false);
            matched++;
        }

        // After the sixteenth match the finish text shows the win message and the timer is
        // stopped, so no timeout can follow.
        if (matched == cellCount) {
            finishView.setText(R.string.finish_time_text);
            finishView.setTextColor(Color.BLUE);
            timer.cancel();
            timerRunning = false;
        }

    }

    @Override
    public void onClick(View v) {

        // Grid ids map row-major to indices, e.g. grid_3_2 is (3-1)*4 + (2-1) = 9; any other id is
        // ignored.
        switch (v.getId()) {

            case R.id.grid_1_1:
                matchCell(0);
                break;

            case R.id.grid_1_2:
                matchCell(1);
                break;

            case R.id.grid_1_3:
                matchCell(2);
                break;

            case R.id.grid_1_4:
                matchCell(3);
                break;

            case R.id.grid_2_1:
                matchCell(4);
                break;

            case R.id.grid_2_2:
                matchCell(5);
                break;

            case R.id.grid_2_3:
                matchCell(6);
                break;

            case R.id.grid_2_4:
                matchCell(7);
                break;

            case R.id.grid_3_1:
                matchCell(8);
                break;

            case R.id.grid_3_2:
                matchCell(9);
                break;

            case R.id.grid_3_3:
                matchCell(10);
                break;

            case R.id.grid_3_4:
                matchCell(11);
                break;

            case R.id.grid_4_1:
                matchCell(12);
                break;

            case R.id.grid_4_2:
                matchCell(13);
                break;

            case R.id.grid_4_3:
                matchCell(14);
                break;

            case R.id.grid_4_4:
                matchCell(15);
                break;

            default:
                break;
        }

    }

    /**
     * Resets the count and schedules a tick every second after a one-second delay; each tick hops
     * to the UI thread, renders the current count and only then increments it, so the first tick
     * shows 0 seconds.
     */
    private void startTimer() {
        elapsedSeconds = 0;

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String secondsStr = getString(R.string.seconds_text);
                        String minutesStr = getString(R.string.minutes_text);
                        String timeoutStr = getString(R.string.timeout_text);
                        String timerStr;
                        // Minutes come from elapsedSeconds % 3600 / 60 and seconds from
                        // elapsedSeconds % 60; for 75 that is 1 minute and 15 seconds.
                        if ((elapsedSeconds % 3600 / 60 > 0) && (elapsedSeconds % 3600 / 60 < minuteLimit)) {
                            timerStr = " " + elapsedSeconds % 3600 / 60 + " " + minutesStr + " " + elapsedSeconds % 60 + " " + secondsStr;
                            counterView.setTextColor(Color.BLACK);
                        } else if (elapsedSeconds % 3600 / 60 >= minuteLimit) {
                            for (int i = 0; i < cellCount; i++) {
                                gridButtons[i].setClickable(false);
                            }
                            timerStr = timeoutStr + " 60 " + secondsStr;
                            counterView.setTextColor(Color.RED);
                            if (timerRunning) {
                                timer.cancel();
                                timerRunning = false;
                            }
                        } else {
                            // Under a minute only the seconds are shown, e.g. 42 gives " 42 "
                            // followed by the seconds label.
                            timerStr = " " + elapsedSeconds % 60 + " " + secondsStr;
                            counterView.setTextColor(Color.BLACK);
                        }
                        counterView.setText(timerStr);
                        // Ticks keep running while paused but stop counting, so time spent away
                        // from the screen is not charged to the round.
                        if (!paused) {
                            elapsedSeconds++;
                        }
                    }
                });

            }
        }, 1000, 1000);

    }

    @Override
    public void onPause() {
        // Only freezes the count; the timer keeps firing and redraws the same value.
        this.paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
