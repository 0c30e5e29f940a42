/*
 * Checks the game screen end to end against the state AppTest writes. It covers opening on round
 * 101, choosing chips, placing, withdrawing and cancelling bets, submitting by button and by
 * countdown, the spin and its winnings, collecting, restoring a bet after leaving, settling an
 * earlier game, and exit. Time is driven by advancing the main looper. The spin runs on its own
 * thread, so it is awaited in real time. Many assertions read MainActivity fields directly, so
 * renaming those fields or changing their meaning breaks these tests.
 */
package com.milavia.rollate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

public class GameTest extends AppTest {

    /**
     * The screen built by the latest play() or open(); every helper acts on it.
     */
    private MainActivity game;

    private MainActivity play() {
        game = open(MainActivity.class).get();
        return game;
    }

    /**
     * Choosing a chip and then tapping an item places the chip's value there; for example,
     * number1000 then ln_sun moves 1000 points onto sun.
     */
    private void bet(int chip, int item) {
        tap(game, chip);
        tap(game, item);
    }

    private void countDownTo(String time) {
        // At most 900 idles of 100 ms (90 s of looper time), stopping once the timer shows the
        // text. From "0 : 59", reaching "0 : 13" takes about 46 s.
        for (int i = 0; i < 900 && !text(game, R.id.timer).equals(time); i++) {
            idle(100);
        }
    }

    // the server sends its timer each second in the last seconds, as the countdown checks it against its own
    private void serverTimer(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // The value written is the screen's own remainingMillis, so the server timer agrees
            // with the countdown at each second.
            db("Roulate_Active/Timer").setValue(game.remainingMillis);
            idle(1_000);
        }
    }

    // the countdown and the spin to their end
    private void playRound() throws InterruptedException {
        // From 0 : 13, fourteen server seconds carry the countdown past zero, and by then spinning
        // must be true.
        countDownTo("0 : 13");
        serverTimer(14);
        assertTrue(game.spinning);
        awaitSpin();
    }

    // the spin runs on its own thread, and the winning item stays lit for 5 s after it stops
    private void awaitSpin() throws InterruptedException {
        // The loop ends only when spinning is false and 5.6 s have passed since it was last seen
        // true, which covers the 5 s highlight plus a margin.
        long end = System.currentTimeMillis() + 5_600;
        while (game.spinning || System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Runs what the spin thread posted to the main looper without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (game.spinning) {
                end = System.currentTimeMillis() + 5_600;
            }
        }
    }

    @Test
    public void opensOnTheRoundsStateAndCountsDown() {
        // Built directly rather than through open(), so the full second of idling covers the
        // loading dialog's dismissal and the timer's first ticks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, signIn("player@test", "secret")).setup();
        game = controller.get();
        idle(1_000);
        assertTrue(shadowOf(game.loadingDialog).hasBeenDismissed());
        assertEquals(101, game.currentGameNo);
        // The value 5 is LockBate's bateValue; removing LockBate below sets it back to -1.
        assertEquals(5, game.winningIndex);
        assertEquals("5000", text(game, R.id.points));
        assertEquals(Arrays.asList(3, 7, 1, 12, 5, 9, 2), game.lastItems);
        assertEquals(7, game.lastItemsAdapter.getItemCount());
        assertEquals(true, field("Users", "100001", "userOnline"));
        // Either 58 or 59 seconds remain after the one-second idle, depending on where the first
        // tick lands against the 60000 ms Timer.
        assertTrue(text(game, R.id.timer).matches("0 : 5[89]"));
        db("Roulate_Active/LockBate").setValue(null);
        idle(100);
        assertEquals(-1, game.winningIndex);
    }

    @Test
    public void aChosenChipIsHighlightedAndPlaced() {
        play();
        tap(game, R.id.number100);
        assertEquals(100, game.selectedChipValue);
        assertTrue(game.findViewById(R.id.number100).getBackground() instanceof AnimationDrawable);
        tap(game, R.id.number5000);
        assertEquals(5000, game.selectedChipValue);
        assertTrue(game.findViewById(R.id.number100).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void placingChipsMovesPointsOntoTheItem() {
        play();
        // No chip is chosen yet, so this tap places nothing and the total stays 0.
        tap(game, R.id.ln_sun);
        assertEquals("0", text(game, R.id.total_bet));
        bet(R.id.number1000, R.id.ln_sun);
        // After 1000 on sun, 4000 points remain, so the 5000 chip is refused with the info dialog
        // and nothing changes.
        bet(R.id.number5000, R.id.ln_cow);
        assertEquals("Insufficient points", message());
        bet(R.id.number1000, R.id.ln_sun);
        // 5000 - 1000 - 1000 = 3000 points left; both chips landed on sun, so its label and the
        // total read 2000.
        assertEquals("3000", text(game, R.id.points));
        assertEquals("2000", text(game, R.id.tv_sun));
        assertEquals("2000", text(game, R.id.total_bet));
        tap(game, R.id.bateOkButton);
        // Once bateOkButton has accepted the bet, item taps only show the info message and change
        // no amounts.
        tap(game, R.id.ln_sun);
        assertEquals("Action not possible to perform, because bate is accepted", message());
        assertEquals("2000", text(game, R.id.tv_sun));
    }

    @Test
    public void withdrawModeGivesAnItemsChipsBack() {
        play();
        bet(R.id.number100, R.id.ln_sun);
        // The cow tap reuses the selected 100 chip, so 200 points are out before withdrawing.
        tap(game, R.id.ln_cow);
        tap(game, R.id.cancelSpecificBate);
        assertTrue(game.withdrawMode);
        assertEquals(R.drawable.button_selected_bg, shadowOf(game.binding.specificBateView.getBackground()).getCreatedFromResId());
        // In withdraw mode a tap empties that item: sun's 100 comes back, leaving 4900 points and
        // only cow's 100 in the total.
        tap(game, R.id.ln_sun);
        assertEquals("0", text(game, R.id.tv_sun));
        assertEquals("4900", text(game, R.id.points));
        assertEquals("100", text(game, R.id.total_bet));
        tap(game, R.id.cancelSpecificBate);
        assertFalse(game.withdrawMode);
        // With withdraw mode off again, the tap places the still-selected 100 chip on sun.
        tap(game, R.id.ln_sun);
        assertEquals("100", text(game, R.id.tv_sun));
    }

    @Test
    public void cancellingGivesEveryChipBackUntilTheBetIsAccepted() {
        play();
        bet(R.id.number100, R.id.ln_sun);
        tap(game, R.id.ln_cow);
        // Before acceptance, cancel returns the chips on both items, back to 5000 points and a
        // total of 0.
        tap(game, R.id.cancelBateButton);
        assertEquals("5000", text(game, R.id.points));
        assertEquals("0", text(game, R.id.total_bet));
        assertEquals("0", text(game, R.id.tv_cow));
        tap(game, R.id.ln_cow);
        tap(game, R.id.bateOkButton);
        // After acceptance, cancel is refused with a toast and cow's 100 stays in the total.
        tap(game, R.id.cancelBateButton);
        assertEquals("Not possible to cancel", toast());
        assertEquals("100", text(game, R.id.total_bet));
    }

    @Test
    public void submittingWritesTheBetInOneUpdate() {
        play();
        bet(R.id.number100, R.id.ln_sun);
        tap(game, R.id.bateOkButton);
        assertEquals("Bate Accepted", toast());
        // Sun is stored under a3. a5 reads 0 rather than null although cow got no chips, so every
        // item key is written, not only those with chips.
        assertEquals(100L, value("Roulate_Active/Gaming_Values/a3"));
        assertEquals(0L, value("Roulate_Active/Gaming_Values/a5"));
        // The user's points, game number, per-item bet and winningTacken flag are written in the
        // same update as the shared Gaming_Values.
        assertEquals(4900L, value("User/" + uid + "/userPoints"));
        assertEquals(101L, value("User/" + uid + "/lastPlayedGameNo"));
        assertEquals(100L, value("User/" + uid + "/gamingValues/a3"));
        assertEquals(false, value("User/" + uid + "/winningTacken"));
    }

    @Test
    public void aRefusedSubmitIsRejected() {
        play();
        bet(R.id.number100, R.id.ln_sun);
        // Denying Gaming_Values makes the whole submit fail, so nothing in the user's record
        // changes either.
        FirebaseDatabase.getInstance().deny("Roulate_Active/Gaming_Values");
        tap(game, R.id.bateOkButton);
        assertEquals("Bate Rejected", toast());
        assertFalse(game.bateAccepted);
        assertEquals(5000L, value("User/" + uid + "/userPoints"));
        // A rejected bet is not accepted, so cancel still works and refunds the 100 back to 5000.
        tap(game, R.id.cancelBateButton);
        assertEquals("5000", text(game, R.id.points));
    }

    @Test
    public void theCountdownSubmitsByItselfAndSpinsToTheLockedItem() throws InterruptedException {
        play();
        bet(R.id.number100, R.id.ln_sun);
        // No bateOkButton tap here: two server seconds past 0 : 13, the countdown has submitted
        // the bet on its own.
        countDownTo("0 : 13");
        serverTimer(2);
        assertEquals("0 : 11", text(game, R.id.timer));
        assertTrue(game.bateAccepted);
        assertEquals(100L, value("Roulate_Active/Gaming_Values/a3"));
        tap(game, R.id.cancelBateButton);
        assertEquals("Not possible to cancel", toast());
        // Twelve more seconds reach the spin, and the timer then shows the 80_000 ms timeout as 1
        // : 19.
        serverTimer(12);
        assertTrue(game.spinning);
        assertEquals(80_000, game.timeoutMillis);
        assertEquals("1 : 19", text(game, R.id.timer));
        awaitSpin();
        // The locked item 5 is cow while the bet was on sun (a3), so nothing is won. The record is
        // cleared anyway: no gamingValues and lastPlayedGameNo -1.
        assertEquals("0", text(game, R.id.winning));
        assertEquals("0", text(game, R.id.tv_sun));
        assertNull(value("User/" + uid + "/gamingValues"));
        assertEquals(-1L, value("User/" + uid + "/lastPlayedGameNo"));
    }

    @Test
    public void withoutNetworkTheServerDoesNotRespond() {
        play();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        idle(1_000);
        assertTrue(game.noResponseDialog.isShowing());
    }

    @Test
    public void theSpinStopsOnTheLockedItemAndShowsTheWinnings() throws InterruptedException {
        play();
        bet(R.id.number100, R.id.ln_cow);
        tap(game, R.id.bateOkButton);
        playRound();
        // The list keeps seven results: the oldest, 3, drops off and the winning 5 is appended at
        // the end.
        assertEquals(Arrays.asList(7, 1, 12, 5, 9, 2, 5), game.lastItems);
        // A 100 chip on the winning cow pays 1000, ten times the stake.
        assertEquals("1000", text(game, R.id.winning));
        assertEquals(R.drawable.card_item_tint_bg, shadowOf(game.binding.cowCard.getBackground()).getCreatedFromResId());
    }

    @Test
    public void winningsAreCollectedEachRound() throws InterruptedException {
        play();
        for (int round = 1; round <= 2; round++) {
            // Each round sets Game_No to 102 and then 103, while LockBate names game 101 and then
            // 102, with item 5 as result both times.
            db("Roulate_Active").updateChildren(map("Game_No", 101 + round, "LockBate", map("gameNo", 100 + round, "bateValue", 5)));
            bet(R.id.number100, R.id.ln_cow);
            tap(game, R.id.bateOkButton);
            playRound();
            assertEquals("1000", text(game, R.id.winning));
            tap(game, R.id.buttonTack);
            // Collecting adds the 1000 win to the 4900 left after staking 100, so points grow by
            // 900 per round: 5900, then 6800.
            assertEquals(String.valueOf(5000 + round * 900), text(game, R.id.points));
            assertEquals("0", text(game, R.id.winning));
            assertEquals(5000L + round * 900, value("User/" + uid + "/userPoints"));
            assertEquals(true, value("User/" + uid + "/winningTacken"));
            assertEquals(-1L, value("User/" + uid + "/lastPlayedGameNo"));
            assertNull(value("User/" + uid + "/gamingValues"));
        }
    }

    @Test
    public void anAcceptedBetIsRestoredOnReturn() {
        ActivityController<MainActivity> first = open(MainActivity.class);
        game = first.get();
        bet(R.id.number100, R.id.ln_sun);
        tap(game, R.id.bateOkButton);
        // The first screen is paused, stopped and destroyed before a second one opens. The second
        // must rebuild the accepted bet: 100 on sun, a total of 100 and 4900 points.
        first.pause().stop().destroy();
        play();
        assertTrue(game.bateAccepted);
        assertEquals("100", text(game, R.id.tv_sun));
        assertEquals("100", text(game, R.id.total_bet));
        assertEquals("4900", text(game, R.id.points));
    }

    @Test
    public void anEarlierGamesBetIsSettledOnReturn() {
        // LastBetsValues documents are keyed by game number and hold the result as a string under
        // BeatValue.
        FirebaseFirestore.getInstance().collection("LastBetsValues").document("99").set(map("BeatValue", "2"));
        FirebaseFirestore.getInstance().collection("LastBetsValues").document("100").set(map("BeatValue", "7"));
        // Game 100's result 7 does not match the 50 on ball (a2), so opening settles it as lost
        // and clears it without winnings.
        db("User/" + uid).updateChildren(map("lastPlayedGameNo", 100, "winningTacken", false, "gamingValues", map("a2", 50)));
        play();
        assertEquals(-1L, value("User/" + uid + "/lastPlayedGameNo"));
        assertNull(value("User/" + uid + "/gamingValues"));
        assertEquals("0", text(game, R.id.winning));

        // Game 99's result 2 matches ball (a2): 50 × 10 = 500 is shown as winnings, the 50 stays
        // on ball, and new bets are blocked until the winnings are collected.
        db("User/" + uid).updateChildren(map("lastPlayedGameNo", 99, "winningTacken", false, "gamingValues", map("a2", 50)));
        play();
        assertEquals("500", text(game, R.id.winning));
        assertEquals("50", text(game, R.id.tv_ball));
        bet(R.id.number100, R.id.ln_sun);
        assertEquals("Please tack winning points", message());
    }

    @Test
    public void exitReleasesSoundsAndMarksTheUserOffline() {
        ActivityController<MainActivity> controller = open(MainActivity.class);
        game = controller.get();
        tap(game, R.id.btn_exit);
        // The offline flag, the last-login time and the released music are checked only after
        // pause(), not right after the tap.
        assertTrue(game.isFinishing());
        controller.pause();
        assertEquals(false, field("Users", "100001", "userOnline"));
        assertTrue(field("Users", "100001", "userLastLogin") instanceof Long);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.bgMusic).getState());
        // After exit, a new Game_No no longer reaches the screen, so nextGameNo stays at 101.
        db("Roulate_Active/Game_No").setValue(102);
        idle(100);
        assertEquals(101, game.nextGameNo);
    }
}
