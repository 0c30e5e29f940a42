/*
 * Runs one screen of a twelve-slot spinning betting game, keeping a player's stakes in a local
 * GameModel and syncing them with Firebase Realtime Database and Firestore. Chip taps (chiSelect)
 * pick a stake value, card taps (itemClick → placeChip) add or refund stakes, acceptBate sends all
 * stakes in one multi-path update, and submitWinningPoints credits a win and clears the round.
 * onResume registers database listeners and recreates the sound players, and onPause undoes both,
 * so the two must stay paired. SpinRunnable animates a highlight around the cards on a worker
 * thread and posts every view change back through runOnUiThread.
 */
package com.milavia.rollate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import common.util.CommonUtils;

import app.core.game.databinding.ActivityMainBinding;
import app.game.BetDisplayTask;
import app.game.BetSelectionListener;
import app.game.ButtonClickListener;
import app.game.FailureLogger;
import app.game.ItemClickListener;
import app.game.LastGameListener;
import app.game.PlayedNumbersListener;
import app.game.TimerStartListener;
import app.game.UserDataListener;
import app.game.model.BetData;
import app.game.model.UserData;
import app.transfer.ui.IconListAdapter;
import app.transfer.util.DialogCloseListener;
import app.transfer.util.TransferUtils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import com.milavia.rollate.Views.TextViewCustomFonts;
import com.milavia.rollate.model.AppStates;
import com.milavia.rollate.model.GameModel;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
    /**
     * Stands for "no value" in slot stakes and in selectedChipValue, where 0 means no chip is
     * picked yet.
     */
    public static final int ZERO = 0;

    public ValueEventListener timerListener;
    public ValueEventListener last7BatesListener;
    /**
     * Both listeners are created in onResume and removed in onPause, so these fields are only
     * valid between those two calls.
     */
    public ValueEventListener userDataListener, lockBateListener; // listen user data changes and admin bate locks
    public ValueEventListener gameNoListener;
    public DatabaseReference timerRef;

    public Query last7BatesRef;
    public DatabaseReference gameNoRef;
    public AnimationDrawable currentHighlight, finalHighlight;
    public DatabaseReference lockBateRef;


    public long timerValue, timestamp;
    /**
     * lastPlayedGameNo starts at -2 and is set to -1 after winnings are collected; acceptBate
     * treats any negative value as "no game recorded yet" and then copies currentGameNo into it.
     */
    public long winningAmount, totalBetAmount, lastPlayedGameNo = -2L;
    public Activity activity;
    public int secondsLimit = 60;
    public boolean canBet = true;
    public CountDownTimer countDownTimer;
    public long currentGameNo, nextGameNo;
    /**
     * While true, itemClick ignores card taps, so no stake can be added or refunded.
     */
    public boolean chipsLocked = false;
    public int winningIndex = 0; // 1 - 12
    /**
     * bateAccepted and bateSubmitting together block stake edits from the moment a submit starts;
     * withdrawMode turns card taps into refunds in placeChip.
     */
    public boolean bateAccepted = false, bateSubmitting = false, withdrawMode = false, gameRunning = true;
    public View selectedChipView;
    /**
     * Set by chiSelect to 1, 5, 10, 50, 100, 500, 1000 or 5000; it stays 0 until a chip is tapped,
     * and placeChip does nothing while it is 0.
     */
    public int selectedChipValue;
    public GameModel gameModel;
    public long userPoints;
    public PowerManager.WakeLock wakeLock;
    public Dialog noResponseDialog;
    public Dialog loadingDialog;
    /**
     * spinning drives the SpinRunnable loop and also blocks card taps; firstLapRunning marks the
     * full lap made before the run may stop on the winning slot.
     */
    public boolean gameStarted, spinning, firstLapRunning = false;
    /**
     * Rolling list of past winning slots shown in the horizontal list; SpinRunnable appends the
     * newest and drops the oldest, so its length stays fixed.
     */
    public ArrayList<Integer> lastItems = new ArrayList<>();
    public IconListAdapter lastItemsAdapter;
    public UserData userData;
    public long timeoutMillis = 80000L;
    public AppStates appState;
    public ActivityMainBinding binding;
    /**
     * Some sounds have an A and a B player loaded from the same resource, so a second tap can play
     * while the first copy is still sounding.
     */
    public MediaPlayer chipSoundA, chipSoundB , bgMusic , clickSoundA, clickSoundB, winSound
            , cashSound , tickSoundA , tickSoundB ,countdownVoice, spinSound, bhavSound, keySound , bellSound;
    public BetData betData;
    public AnimationDrawable promptAnimation, winningAnimation, collectAnimation, timerAnimation, animBoard5;
    public int spareCount, spareIndex;
    public boolean winningShown, winningTaken, timeWarned, networkConnected;
    public long remainingMillis, lastTimeoutMillis;
    public int totalSeconds, minutes, seconds;

    /**
     * Maps a slot number to its card view. Slots run 1 to 12; index 0, and any value outside 0 to
     * 12, falls back to the umbrella card because it is the starting value of card.
     */
    public static LinearLayout getCardLayout(MainActivity activity, int index) {
        LinearLayout card = activity.binding.umbrellaCard;
        switch (index) {
            case 0:
                card = activity.binding.umbrellaCard;
                break;
            case 1:
                card = activity.binding.umbrellaCard;
                break;
            case 2:
                card = activity.binding.ballCard;
                break;
            case 3:
                card = activity.binding.sunCard;
                break;
            case 4:
                card = activity.binding.lampCard;
                break;
            case 5:
                card = activity.binding.cowCard;
                break;
            case 6:
                card = activity.binding.bucketCard;
                break;
            case 7:
                card = activity.binding.kiteCard;
                break;
            case 8:
                card = activity.binding.bhavraCard;
                break;
            case 9:
                card = activity.binding.roseCard;
                break;
            case 10:
                card = activity.binding.titaliCard;
                break;
            case 11:
                card = activity.binding.pigeonCard;
                break;
            case 12:
                card = activity.binding.rabbitCard;
                break;
        }
        return card;
    }

    /**
     * Credits amount to the stored points and closes the round for this user; the local counters
     * are reset only after the server confirms.
     */
    public final void submitWinningPoints(long amount) {
        // Exceptions from showing the dialog are swallowed so that the database write still goes
        // out.
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        // winningTacken true marks the win as collected, and -1 in lastPlayedGameNo is the "no
        // game" marker that acceptBate later replaces.
        Map<String, Object> data = new HashMap<>();
        data.put("winningTacken", true);
        data.put("lastPlayedGameNo", -1);
        // A zero amount leaves userPoints out of the update, so collecting with no win only clears
        // the round state.
        if (amount != 0) {
            data.put("userPoints", ServerValue.increment(amount));
        }

        // Writing null to a child in a Realtime Database update deletes that child, which removes
        // the stored stakes of the round.
        data.put("gamingValues", null);

        // ServerValue.increment adds on the server, so a concurrent change to userPoints is not
        // overwritten; e.g. stored 900 and amount 240 give 1140.
        FirebaseDatabase.getInstance().getReference("User").child(CommonUtils.getCurrentUser().getUid()).updateChildren(data).addOnSuccessListener(unused -> {
            loadingDialog.dismiss();
            gameStarted = false;
            // A fresh GameModel zeroes all twelve local stakes before the amount views are
            // refreshed from it.
            gameModel = new GameModel();
            refreshAmountViews(gameModel);
            binding.collectButton.setEnabled(true);
            lastPlayedGameNo = -1;
            winningAmount = 0;
            winningShown = false;
            totalBetAmount = 0;
            binding.totalBetText.setText(totalBetAmount);
            binding.winningText.setText(winningAmount);
            binding.pointsText.setText(userPoints);

        }).addOnFailureListener(new FailureLogger(this));
    }

    /**
     * Builds the views and objects that live for the whole activity; database listeners and sounds
     * are also set up in onResume, because onPause removes or releases them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView so that the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = this;
        loadingDialog = CommonUtils.createLoadingDialog(this);
        binding.lastItemsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        lastItemsAdapter = new IconListAdapter(activity, lastItems);
        binding.lastItemsList.setAdapter(lastItemsAdapter);
        loadSounds();
        gameModel = new GameModel();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here; onResume acquires it and onPause releases it, so the
        // screen stays on just while the game is in front.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My_Lock");
        appState = AppStates.ON_START;
        // These casts require each view's background to be an AnimationDrawable; any other
        // drawable would throw ClassCastException during onCreate.
        timerAnimation = (AnimationDrawable) binding.timerText.getBackground();
        collectAnimation = (AnimationDrawable) binding.collectButton.getBackground();
        winningAnimation = (AnimationDrawable) binding.winningText.getBackground();
        promptAnimation = (AnimationDrawable) binding.bateOkButton.getBackground();
        // One shared ItemClickListener serves all twelve cards, which leaves it to pick the slot
        // from the clicked view.
        View.OnClickListener onItemClicked = new ItemClickListener(this);
        binding.umbrellaCard.setOnClickListener(onItemClicked);
        binding.ballCard.setOnClickListener(onItemClicked);
        binding.sunCard.setOnClickListener(onItemClicked);
        binding.lampCard.setOnClickListener(onItemClicked);
        binding.cowCard.setOnClickListener(onItemClicked);
        binding.bucketCard.setOnClickListener(onItemClicked);
        binding.kiteCard.setOnClickListener(onItemClicked);
        binding.bhavraCard.setOnClickListener(onItemClicked);
        binding.roseCard.setOnClickListener(onItemClicked);
        binding.titaliCard.setOnClickListener(onItemClicked);
        binding.pigeonCard.setOnClickListener(onItemClicked);
        binding.rabbitCard.setOnClickListener(onItemClicked);

        // One ButtonClickListener handles the stake-detail view, collect, confirm, cancel and exit
        // buttons.
        ButtonClickListener buttonClickListener = new ButtonClickListener(this);
        binding.specificBateView.setOnClickListener(buttonClickListener);
        binding.collectButton.setOnClickListener(buttonClickListener);
        binding.bateOkButton.setOnClickListener(buttonClickListener);
        binding.cancelBateButton.setOnClickListener(buttonClickListener);
        binding.exitButton.setOnClickListener(buttonClickListener);

        // The no-response dialog is built once here and only shown elsewhere; its OK button closes
        // it through DialogCloseListener.
        noResponseDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        noResponseDialog.setContentView(R.layout.info_dialog);
        ((TextView) noResponseDialog.findViewById(R.id.text)).setText("No response from server..");
        noResponseDialog.findViewById(R.id.ok).setOnClickListener(new DialogCloseListener(noResponseDialog));
    }

    /**
     * Tears down what onResume set up. It needs onResume to have run first, because the references
     * and listeners removed here are only assigned there.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Releases the lock taken in onResume, keeping acquire and release in pairs.
        wakeLock.release();
        tickSoundA.stop();
        tickSoundB.stop();
        // Released players cannot be used again, which is why onResume calls loadSounds to create
        // new ones.
        chipSoundA.release();
        chipSoundB.release();
        bgMusic.release();
        clickSoundA.release();
        clickSoundB.release();
        winSound.release();
        cashSound.release();
        tickSoundA.release();
        tickSoundB.release();
        countdownVoice.release();
        spinSound.release();
        bhavSound.release();
        keySound.release();
        bellSound.release();
        // Each removal must use the same reference and listener object that onResume registered,
        // or the listener stays attached.
        lockBateRef.removeEventListener(lockBateListener); // unregister lock bate listener
        last7BatesRef.removeEventListener(last7BatesListener);
        timerRef.removeEventListener(timerListener); // unregister listener for time change
        gameNoRef.removeEventListener(gameNoListener);
        TransferUtils.currentUserReference().removeEventListener(userDataListener); // unregister user data listener
        // Records when the user left and marks them offline in the Firestore Users document,
        // reversing the userOnline flag set in onResume.
        String userId = CommonUtils.currentUser.userID;
        FirebaseFirestore.getInstance().collection("Users")
                .document(userId)
                .update("userLastLogin", new Date().getTime(), "userOnline", false);
        // Calling onStop here cancels the countdown and finishes the activity, so leaving the
        // foreground ends this screen.
        onStop();
    }

    /**
     * Rebuilds sounds and registers the live-game listeners; the loading dialog stays up until
     * some listener dismisses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Recreates every MediaPlayer, because onPause released the previous ones.
        loadSounds();
        loadingDialog.show();
        TransferUtils.userDocument(CommonUtils.currentUser.userID).update("userOnline", true);
        // Kept in a field so onPause can unregister the same instance.
        userDataListener = new UserDataListener(this); // assign to global var so we can unassign later
        gameNoListener = new LastGameListener(this);
        // Game number, timer, last results and the admin bet lock are each watched through their
        // own listener, and each pair is stored so onPause can detach it.
        gameNoRef = FirebaseDatabase.getInstance().getReference("Roulate_Active/Game_No");
        gameNoRef.addValueEventListener(gameNoListener);
        timerRef = FirebaseDatabase.getInstance().getReference().child("Roulate_Active/Timer");
        timerListener = new TimerStartListener(this);
        timerRef.addValueEventListener(timerListener);
        last7BatesRef = FirebaseDatabase.getInstance().getReference().child("Last7Bates");
        last7BatesListener = new PlayedNumbersListener(this);
        last7BatesRef.addValueEventListener(last7BatesListener);
        lockBateRef = FirebaseDatabase.getInstance().getReference("Roulate_Active/LockBate");
        lockBateListener = new BetSelectionListener(this);
        lockBateRef.addValueEventListener(lockBateListener);
        // Acquired last, after all listeners are in place; onPause releases it.
        wakeLock.acquire();
    }

    /**
     * Sends this player's stakes for the current game. synchronized, together with bateSubmitting,
     * keeps two taps from sending the same stakes twice.
     */
    public synchronized void acceptBate() {
        // The guards return quietly when the stakes are already accepted, a win is still
        // uncollected, nothing is staked, or no game number is known yet.
        if (bateAccepted) {
            return;
        }
        if (winningAmount != 0) {
            return;
        }
        if (totalBetAmount == 0) {
            return;
        }
        if (currentGameNo == -1L) {
            return;
        }

        // Runs before the bateSubmitting check, so lastPlayedGameNo is recorded even when a submit
        // is already in flight.
        if (lastPlayedGameNo < 0) {
            lastPlayedGameNo = currentGameNo;
        }
        if (bateSubmitting) {
            return;
        }
        // Set before the request and cleared in both callbacks, so a failed submit can be retried.
        bateSubmitting = true;
        if (promptAnimation != null) {
            promptAnimation.stop();
        }
        bgMusic.start();
        // One multi-path updateChildren call writes the global per-slot totals and the user's own
        // fields together, so they succeed or fail as one.
        Map<String, Object> mDocUpdate = new HashMap<>();
        // Each slot total grows by this player's stake on the server; e.g. a3 = 50 and a7 = 10 add
        // 50 and 10 there, and the other ten paths add 0.
        mDocUpdate.put("Roulate_Active/Gaming_Values/a1", ServerValue.increment(gameModel.a1));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a2", ServerValue.increment(gameModel.a2));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a3", ServerValue.increment(gameModel.a3));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a4", ServerValue.increment(gameModel.a4));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a5", ServerValue.increment(gameModel.a5));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a6", ServerValue.increment(gameModel.a6));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a7", ServerValue.increment(gameModel.a7));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a8", ServerValue.increment(gameModel.a8));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a9", ServerValue.increment(gameModel.a9));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a10", ServerValue.increment(gameModel.a10));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a11", ServerValue.increment(gameModel.a11));
        mDocUpdate.put("Roulate_Active/Gaming_Values/a12", ServerValue.increment(gameModel.a12));
        // User DATA
        mDocUpdate.put("User/" + CommonUtils.getCurrentUser().getUid() + "/winningTacken", false);
        // Stores the game these stakes belong to, and the full stake model, under the user's node.
        mDocUpdate.put("User/" + CommonUtils.getCurrentUser().getUid() + "/lastPlayedGameNo", lastPlayedGameNo);
        mDocUpdate.put("User/" + CommonUtils.getCurrentUser().getUid() + "/gamingValues", gameModel);
        // Points are deducted on the server here, although placeChip has already lowered the local
        // userPoints shown on screen; with the example above the stored points fall by 60.
        mDocUpdate.put("User/" + CommonUtils.getCurrentUser().getUid() + "/userPoints", ServerValue.increment(-totalBetAmount));
        // bateAccepted is set only on success; SpinRunnable clears it when the next game begins.
        FirebaseDatabase.getInstance().getReference().updateChildren(mDocUpdate).addOnSuccessListener(unused -> {
            bateSubmitting = false;
            bateAccepted = true;
            CommonUtils.showToast(activity, "Bate Accepted");
        }).addOnFailureListener(e -> {
            // Only the in-flight flag is cleared, so the stakes stay on the board and can be sent
            // again.
            bateSubmitting = false;
            CommonUtils.showToast(activity, "Bate Rejected");
        });
    }

    /**
     * Recomputes the total from all twelve slots instead of adjusting it, so refunds and additions
     * cannot leave it out of step.
     */
    public final void updateTotalScore() {
        totalBetAmount = gameModel.a1 + gameModel.a2 + gameModel.a3 + gameModel.a4 + gameModel.a5
                + gameModel.a6 + gameModel.a7 + gameModel.a8 + gameModel.a9 + gameModel.a10 + gameModel.a11 + gameModel.a12;
        binding.totalBetText.setText(totalBetAmount);
    }

    /**
     * Reads the stake of slot 1 to 12 from the given model; any other slot number gives 0.
     */
    public final long getBetValue(GameModel gm, int betTo) {
        switch (betTo) {

            case 1:
                return gm.a1;
            case 2:
                return gm.a2;
            case 3:
                return gm.a3;
            case 4:
                return gm.a4;
            case 5:
                return gm.a5;
            case 6:
                return gm.a6;
            case 7:
                return gm.a7;
            case 8:
                return gm.a8;
            case 9:
                return gm.a9;
            case 10:
                return gm.a10;
            case 11:
                return gm.a11;
            case 12:
                return gm.a12;
        }
        return 0;
    }

    /**
     * Maps a slot number to its amount label in the same way as getCardLayout: 0 and out-of-range
     * values give the umbrella label.
     */
    public final TextViewCustomFonts getAmountView(int index) {
        TextViewCustomFonts amountView = binding.umbrellaAmountText;
        switch (index) {
            case 0:
                amountView = binding.umbrellaAmountText;
                break;
            case 1:
                amountView = binding.umbrellaAmountText;
                break;
            case 2:
                amountView = binding.ballAmountText;
                break;
            case 3:
                amountView = binding.sunAmountText;
                break;
            case 4:
                amountView = binding.lampAmountText;
                break;
            case 5:
                amountView = binding.cowAmountText;
                break;
            case 6:
                amountView = binding.bucketAmountText;
                break;
            case 7:
                amountView = binding.kiteAmountText;
                break;
            case 8:
                amountView = binding.bhavraAmountText;
                break;
            case 9:
                amountView = binding.roseAmountText;
                break;
            case 10:
                amountView = binding.titaliAmountText;
                break;
            case 11:
                amountView = binding.pigeonAmountText;
                break;
            case 12:
                amountView = binding.rabbitAmountText;
                break;
        }
        return amountView;
    }

    // load all Audios at once
    public final void loadSounds() {
        // Creates a new player for each sound on every call; MediaPlayer.create returns null when
        // a resource cannot be prepared.
        bgMusic = MediaPlayer.create(this, R.raw.daydream);
        chipSoundA = MediaPlayer.create(this, R.raw.prism);
        chipSoundB = MediaPlayer.create(this, R.raw.prism);
        clickSoundA = MediaPlayer.create(this, R.raw.youwin);
        clickSoundB = MediaPlayer.create(this, R.raw.youwin);
        winSound = MediaPlayer.create(this, R.raw.youwin);
        cashSound = MediaPlayer.create(this, R.raw.cash_collect);
        tickSoundA = MediaPlayer.create(this, R.raw.clock_single_tick);
        tickSoundB = MediaPlayer.create(this, R.raw.clock_single_tick);
        countdownVoice = MediaPlayer.create(this, R.raw.voicecoundown);
        spinSound = MediaPlayer.create(this, R.raw.bhavb);
        bhavSound = MediaPlayer.create(this, R.raw.bhavb);
        keySound = MediaPlayer.create(this, R.raw.keys_press);
        bellSound = MediaPlayer.create(this, R.raw.bhav);
    }

    /**
     * Copies all twelve stakes of gm into their labels; slot numbers start at 1, so the umbrella
     * label is written from slot 1.
     */
    public final void refreshAmountViews(GameModel gm) {
        getAmountView(1).setText(getBetValue(gm, 1));
        getAmountView(2).setText(getBetValue(gm, 2));
        getAmountView(3).setText(getBetValue(gm, 3));
        getAmountView(4).setText(getBetValue(gm, 4));
        getAmountView(5).setText(getBetValue(gm, 5));
        getAmountView(6).setText(getBetValue(gm, 6));
        getAmountView(7).setText(getBetValue(gm, 7));
        getAmountView(8).setText(getBetValue(gm, 8));
        getAmountView(9).setText(getBetValue(gm, 9));
        getAmountView(10).setText(getBetValue(gm, 10));
        getAmountView(11).setText(getBetValue(gm, 11));
        getAmountView(12).setText(getBetValue(gm, 12));
    }

    // place the selected chip on a slot, or take it back in withdraw mode
    public final void placeChip(int slot) {
        // With no chip picked, a tap neither adds nor refunds anything, even in withdraw mode.
        if (selectedChipValue == ZERO) {
            return;
        }
        // Withdraw mode refunds the whole stake on the tapped slot, whatever the selected chip
        // value is.
        if (withdrawMode) {
            // When nothing is staked, withdraw mode ends itself and the stake-detail view gets its
            // normal background back.
            if (totalBetAmount == 0) {
                binding.specificBateView.setBackground(getResources().getDrawable(R.drawable.score_bg));
                withdrawMode = false;
                return;
            }
            // Each case moves the full slot stake back into the local points; e.g. a4 = 150 with
            // 850 points gives 1000 points and a4 = 0.
            switch (slot) {
                case 1:
                    userPoints += gameModel.a1;
                    gameModel.a1 = ZERO;
                    break;
                case 2:
                    userPoints += gameModel.a2;
                    gameModel.a2 = ZERO;
                    break;
                case 3:
                    userPoints += gameModel.a3;
                    gameModel.a3 = ZERO;
                    break;
                case 4:
                    userPoints += gameModel.a4;
                    gameModel.a4 = ZERO;
                    break;
                case 5:
                    userPoints += gameModel.a5;
                    gameModel.a5 = ZERO;
                    break;
                case 6:
                    userPoints += gameModel.a6;
                    gameModel.a6 = ZERO;
                    break;
                case 7:
                    userPoints += gameModel.a7;
                    gameModel.a7 = ZERO;
                    break;
                case 8:
                    userPoints += gameModel.a8;
                    gameModel.a8 = ZERO;
                    break;
                case 9:
                    userPoints += gameModel.a9;
                    gameModel.a9 = ZERO;
                    break;
                case 10:
                    userPoints += gameModel.a10;
                    gameModel.a10 = ZERO;
                    break;
                case 11:
                    userPoints += gameModel.a11;
                    gameModel.a11 = ZERO;
                    break;
                case 12:
                    userPoints += gameModel.a12;
                    gameModel.a12 = ZERO;
                    break;
            }
            // Only the local points are changed here; the server is updated only when acceptBate
            // runs.
            binding.pointsText.setText("" + userPoints);
            getAmountView(slot).setText("0");
            updateTotalScore();
        } else {
            // The chip is checked against the local balance first; e.g. 30 points with a 50 chip
            // gives -20, so the stake is refused.
            long tempUserPoints = userPoints - selectedChipValue;
            if (tempUserPoints < 0) {
                CommonUtils.showMessage(activity, "Insufficient points", true).show();
                return;
            }
            // Points are taken before the slot is credited; a slot outside 1 to 12 matches no case
            // below.
            userPoints = tempUserPoints;
            switch (slot) {
                case 1:
                    gameModel.a1 += selectedChipValue;
                    break;
                case 2:
                    gameModel.a2 += selectedChipValue;
                    break;
                case 3:
                    gameModel.a3 += selectedChipValue;
                    break;
                case 4:
                    gameModel.a4 += selectedChipValue;
                    break;
                case 5:
                    gameModel.a5 += selectedChipValue;
                    break;
                case 6:
                    gameModel.a6 += selectedChipValue;
                    break;
                case 7:
                    gameModel.a7 += selectedChipValue;
                    break;
                case 8:
                    gameModel.a8 += selectedChipValue;
                    break;
                case 9:
                    gameModel.a9 += selectedChipValue;
                    break;
                case 10:
                    gameModel.a10 += selectedChipValue;
                    break;
                case 11:
                    gameModel.a11 += selectedChipValue;
                    break;
                case 12:
                    gameModel.a12 += selectedChipValue;
                    break;
            }

            binding.pointsText.setText("" + userPoints);
            refreshAmountViews(gameModel);
            updateTotalScore();

        }
    }

    // call on chip select click
    public void chiSelect(View view) {
        // The earlier chip loses its highlight through a color with a very low alpha, which leaves
        // it almost fully transparent.
        if (selectedChipView != null) {
            selectedChipView.setBackgroundColor(Color.parseColor("#02FFFFFF"));
        }
        view.setBackground(getResources().getDrawable(R.drawable.card_item_tint_bg));
        selectedChipView = view;
        // Uses chipSoundB only when chipSoundA is still playing, so quick taps overlap.
        boolean isMediaPlayingA = chipSoundA.isPlaying();
        MediaPlayer currentMediaPlayer = chipSoundA;
        if (isMediaPlayingA) {
            currentMediaPlayer = chipSoundB;
        }
        currentMediaPlayer.start();

        // An id not listed below leaves selectedChipValue unchanged.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.number1:
                selectedChipValue = 1;
                break;
            case R.id.number5:
                selectedChipValue = 5;
                break;
            case R.id.number10:
                selectedChipValue = 10;
                break;
            case R.id.number50:
                selectedChipValue = 50;
                break;
            case R.id.number100:
                selectedChipValue = 100;
                break;
            case R.id.number500:
                selectedChipValue = 500;
                break;
            case R.id.number1000:
                selectedChipValue = 1000;
                break;
            case R.id.number5000:
                selectedChipValue = 5000;
                break;
        }
    }

    // call on item click
    public void itemClick(View view) {
        // Stakes are frozen once a submit has started or been accepted; the message is shown for
        // both cases.
        if (bateAccepted || bateSubmitting) {      //bate already accepted
            CommonUtils.showMessage(activity, "Action not possible to perform, because bate is accepted", true).show();
            return;
        }
        // Taps during an admin lock or a spin are ignored without a message.
        if (chipsLocked || spinning) { //admin locked the chips
            return;
        }
        // An uncollected win must be taken through submitWinningPoints before new stakes can be
        // placed.
        if (winningAmount != 0) {
            CommonUtils.showMessage(activity, "Please tack winning points", true).show();
            return;
        }

        // Picks a free click player: A if idle, B if A is busy, and winSound if only B is busy.
        boolean isMediaPlayingA = clickSoundA.isPlaying();
        boolean isMediaPlayingB = clickSoundB.isPlaying();
        MediaPlayer currentMediaPlayer = clickSoundA;
        if (isMediaPlayingA) {
            currentMediaPlayer = clickSoundB;
        } else if (isMediaPlayingB) {
            currentMediaPlayer = winSound;
        }
        currentMediaPlayer.start();

        // Card ids map to slots 1 to 12 in the same order as getCardLayout and getAmountView.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ln_ambrela:
                placeChip(1);
                break;
            case R.id.ln_ball:
                placeChip(2);
                break;
            case R.id.ln_sun:
                placeChip(3);
                break;
            case R.id.ln_lamp:
                placeChip(4);
                break;
            case R.id.ln_cow:
                placeChip(5);
                break;
            case R.id.ln_bucket:
                placeChip(6);
                break;
            case R.id.ln_kiet:
                placeChip(7);
                break;
            case R.id.ln_bhavra:
                placeChip(8);
                break;
            case R.id.ln_rose:
                placeChip(9);
                break;
            case R.id.ln_titali:
                placeChip(10);
                break;
            case R.id.ln_pinion:
                placeChip(11);
                break;
            case R.id.ln_rabit:
                placeChip(12);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Also called directly from onPause. Setting ON_STOP makes a running SpinRunnable leave its
     * loop at its next check.
     */
    @Override
    public void onStop() {
        super.onStop();
        appState = AppStates.ON_STOP;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Finishing here means the activity is not kept after it leaves the screen.
        finish();
    }

    /**
     * Walks a highlight across the cards, one step every 250 ms: a full lap over indexes 0 to 12,
     * then a second lap that stops on winningIndex. The constructor and run must be used with run
     * on a non-UI thread, since it sleeps.
     */
    public final class SpinRunnable implements Runnable {

        /**
         * Read on the UI thread by the final tasks after the loop has stopped changing it.
         */
        public int index = 0;

        public SpinRunnable() {
            super();
            index = 0;
            // Set at construction, so card taps are blocked from the moment the spin is created.
            spinning = true;
            firstLapRunning = true;
            // Starting the sound is posted to the UI thread, so the constructor may be called from
            // any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (spinSound != null) {
                        spinSound.start();
                    }
                }
            });
        }

        @Override
        public void run() {
            // Each pass sleeps, posts a background reset, posts the highlight start, then moves
            // the index.
            while (spinning) {
                // Leaves quietly when the screen is pausing or stopping, because the sound players
                // may already be released.
                if (appState == AppStates.ON_PAUSE || appState == AppStates.ON_STOP) {
                    return;
                }
                // Copied to a final local so the posted tasks see this step's index even after
                // index is incremented.
                final int shown = index;
                try {
                    Thread.sleep(250);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Index 0 maps to no card, so the first step of each lap only waits.
                            if (shown > 0 && shown < 13) {
                                getCardLayout(MainActivity.this, shown).setBackground(getResources().getDrawable(R.drawable.card_item_tint_bg));
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posted after the reset above, so the highlight starts on the freshly set
                // animated background.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shown > 0 && shown < 13) {
                            currentHighlight = (AnimationDrawable) getCardLayout(MainActivity.this, shown).getBackground();
                            currentHighlight.start();
                        }
                    }
                });
                index++;
                // The first lap ends when index reaches 13: 13 steps of 250 ms, about 3.25 s,
                // after which the second lap starts again from 0.
                if (firstLapRunning && index > 12) {
                    index = 0;
                    firstLapRunning = false;
                } else if (!firstLapRunning && index == winningIndex) {
                    // Clearing spinning first lets card taps through again and ends the while
                    // loop.
                    spinning = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (appState != AppStates.ON_STOP) { // the players are released once the screen stops
                                if (spinSound.isPlaying()) {
                                    spinSound.pause();
                                    spinSound.seekTo(0);
                                }
                                bellSound.start();
                            }
                            // The winning card gets the second animated background, which is kept
                            // for 5 s before the normal one returns.
                            getCardLayout(MainActivity.this, index).setBackground(getResources().getDrawable(R.drawable.card_item_tint_bg2));
                            finalHighlight = (AnimationDrawable) getCardLayout(MainActivity.this, index).getBackground();
                            finalHighlight.start();
                            // Append then remove(0) keeps the list length fixed; an empty list
                            // stays empty, because the new entry is the one removed.
                            lastItems.add(winningIndex);
                            lastItems.remove(0);
                            lastItemsAdapter.notifyDataSetChanged();
                            // The round moves to the next game number, and clearing bateAccepted
                            // lets new stakes be placed.
                            currentGameNo = nextGameNo;
                            bateAccepted = false;
                            runOnUiThread(new BetDisplayTask(MainActivity.this));
                        }
                    });
                    // Holds the winning highlight for 5 s on this worker thread; the posted task
                    // above is expected to have assigned finalHighlight before the wait ends.
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Stopped from the worker thread; the card background itself is reset on the
                    // UI thread below.
                    finalHighlight.stop();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getCardLayout(MainActivity.this, index).setBackground(getResources().getDrawable(R.drawable.card_item_tint_bg));
                        }
                    });
                    return;
                } else if (index > 12) {
                    // second lap ended without reaching the winning index
                    index = 0;
                    // With a winningIndex of 0 or above 12 the second lap never matches, so the
                    // run ends here with no winning highlight.
                    return;
                }
            }
        }
    }
}
