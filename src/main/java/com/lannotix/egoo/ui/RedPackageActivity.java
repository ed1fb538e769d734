/*
 * Plays a red-packet rain game on a RedPacketView. Start begins the rain and registers a tap
 * listener. Each tapped packet pauses the rain and shows a non-cancelable dialog whose only button
 * restarts it; a real packet also shows its amount and updates the money text. Stop resets the won
 * amount and ends the rain at once. One AlertDialog.Builder is reused for every dialog.
 */
package com.lannotix.egoo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.utils.redpackage.RedPacket;
import com.lannotix.egoo.utils.redpackage.RedPacketView;

public class RedPackageActivity extends Activity implements View.OnClickListener {

    private Button startButton;
    private Button stopButton;
    private TextView moneyText;
    private RedPacketView redPacketView;
    /**
     * A single shared builder: each tap overwrites its title, message and button before show()
     * builds a new dialog.
     */
    AlertDialog.Builder builder;
    /**
     * Holds only the amount of the latest real packet, not a running total.
     */
    private int wonMoney = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package);

        builder = new AlertDialog.Builder(this);
        startButton = (Button) findViewById(R.id.start);
        stopButton = (Button) findViewById(R.id.stop);
        moneyText = (TextView) findViewById(R.id.money);
        redPacketView = (RedPacketView) findViewById(R.id.red_packets_view1);

        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            startRedPacketRain();
        } else if (v.getId() == R.id.stop) {
            stopRedPacketRain();
        }
    }

    private void startRedPacketRain() {
        redPacketView.startRain();
        // The listener is set again on every start, replacing any earlier one on the view.
        redPacketView.setOnRedPacketClickListener(new RedPacketView.OnRedPacketClickListener
                () {
            @Override
            public void onRedPacketClickListener(final RedPacket redPacket) {
                redPacketView.pauseRain();
                // A non-cancelable dialog means the rain resumes only through the button below,
                // never by back press or an outside tap.
                builder.setCancelable(false);
                builder.setTitle("紅包提醒");

                builder.setNegativeButton("繼續搶紅包", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redPacketView.restartRain();
                    }
                });

                if (redPacket.isRealRed) {
                    builder.setMessage("恭喜你，搶到了" + redPacket.money + "元！");
                    // The amount replaces the previous one: winning 5 and then 3 leaves the text
                    // showing 3.
                    wonMoney = redPacket.money;
                    moneyText.setText("中獎金額: " + wonMoney);
                } else {
                    builder.setMessage("很遺憾，下次繼續努力！");
                }
                // show() is posted to the view's message queue, so the dialog is created after the
                // current tap handling has finished.
                redPacketView.post(new Runnable() {
                    @Override
                    public void run() {
                        builder.show();
                    }
                });
            }
        });
    }

    private void stopRedPacketRain() {
        wonMoney = 0;
        redPacketView.stopRainNow();
    }
}
