/*
 * Exercises PointsTransferScreen against five seeded PointTransferHistory documents, with the
 * signed-in user as ID 100001 and 5000 points to start. Receivables are expected to list transfers
 * to the user that are still pending (t1, t5), and transferals to list those the user sent (t3
 * pending, t4 rejected). As the assertions use them, statuses are 1 pending, 2 accepted, 3
 * rejected, 4 canceled by the sender and 5 taken back after a rejection. The balance is read back
 * from User/<uid>/userPoints.
 */
package com.milavia.rollate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.game.transfer.record.PointTransferRecord;
import app.transfer.ui.TransferalsAdapter;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;

public class TransferTest extends AppTest {

    private PointsTransferScreen screen;

    @Before
    public void transfers() {
        transfer("t1", "100001", "100002", 150, 1);
        transfer("t2", "100001", "100002", 400, 2);
        transfer("t3", "100002", "100001", 200, 1);
        transfer("t4", "100002", "100001", 300, 3);
        transfer("t5", "100001", "100002", 50, 1);
        screen = open(PointsTransferScreen.class).get();
    }

    /**
     * Passcode and time are the same for every seeded transfer; only the ID, the parties, the
     * points and the status vary.
     */
    private static void transfer(String id, String receiver, String sender, long points, int status) {
        FirebaseFirestore.getInstance().collection("PointTransferHistory").document(id).set(map("receiverID", receiver,
                "senderID", sender, "passcode", "1234", "points", points, "time", 1765000000000L, "status", status, "transactionID", id));
    }

    /**
     * RecyclerView creates view holders only in a layout pass, which need not have run yet, so
     * this forces one. Without it, findViewHolderForAdapterPosition gives null.
     */
    private TextView row(int list, int position, int id) {
        RecyclerView rows = screen.findViewById(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void tapRow(int list, int position, int id) {
        row(list, position, id).performClick();
        idle(100);
    }

    /**
     * Gives the first field error in the order receiver, passcode, amount. Otherwise it gives the
     * latest toast, prefixed "closed: " when the dialog was dismissed, e.g. "closed: Point
     * Transfer Success".
     */
    private String send(String id, String passcode, String points) {
        tap(screen, R.id.send);
        Dialog dialog = screen.dialog;
        ((TextView) dialog.findViewById(R.id.receiver_id)).setText(id);
        ((TextView) dialog.findViewById(R.id.passcode)).setText(passcode);
        ((TextView) dialog.findViewById(R.id.amount)).setText(points);
        dialog.findViewById(R.id.transfer).performClick();
        idle(100);
        for (int input : new int[] {R.id.receiver_id, R.id.passcode, R.id.amount}) {
            CharSequence error = ((TextView) dialog.findViewById(input)).getError();
            if (error != null) {
                return error.toString();
            }
        }
        return dialog.isShowing() ? toast() : "closed: " + toast();
    }

    private static Object status(String id) {
        return field("PointTransferHistory", id, "status");
    }

    @Test
    public void opensOnThePointsAndTheTransfers() {
        assertEquals("Available points: 5000", text(screen, R.id.available_points));
        assertEquals(2, screen.receivables.size());
        assertEquals("t1", screen.receivables.get(0).getTransactionID());
        assertEquals("ID:100002", row(R.id.receivables, 0, R.id.textViewCustomFont6).getText().toString());
        assertEquals("Pending", row(R.id.transferals, 0, R.id.status).getText().toString());
        assertEquals("Cancel", row(R.id.transferals, 0, R.id.getback).getText().toString());
        assertEquals("Rejected", row(R.id.transferals, 1, R.id.status).getText().toString());
        assertEquals("Receive", row(R.id.transferals, 1, R.id.getback).getText().toString());
    }

    @Test
    public void sendingChecksTheInputsAndStoresThePendingTransfer() {
        assertEquals("Enter id", send("", "", ""));
        // Sending to the user's own ID raises no field error; the refusal is read through
        // message(), so the return value is ignored.
        send("100001", "", "");
        assertEquals("unAvailable", message());
        assertEquals("Enter Pass-code", send("100002", "", ""));
        assertEquals("Enter Amount", send("100002", "9999", ""));
        assertEquals("Enter Points more than 0", send("100002", "9999", "0"));
        // 5001 is one over the 5000 available and is refused; 100 then succeeds, leaving 5000 −
        // 100 = 4900 both stored and shown.
        assertEquals("Please enter valid points", send("100002", "9999", "5001"));
        assertEquals("closed: Point Transfer Success", send("100002", "9999", "100"));
        assertEquals(4900L, value("User/" + uid + "/userPoints"));
        assertEquals("Available points: 4900", text(screen, R.id.available_points));
        assertEquals(1, FirebaseFirestore.getInstance().collection("PointTransferHistory").whereEqualTo("passcode", "9999")
                .whereEqualTo("status", 1).whereEqualTo("receiverID", "100002").whereEqualTo("points", 100).get().getResult()
                .toObjects(Object.class).size());
    }

    @Test
    public void aTransferThatIsNotStoredGivesThePointsBack() {
        // With the history collection refused, the transfer cannot be recorded, and the points
        // taken for it must come back.
        FirebaseFirestore.getInstance().deny("PointTransferHistory");
        assertEquals("Failed to Point Transfer", send("100002", "9999", "100"));
        assertEquals(5000L, value("User/" + uid + "/userPoints"));
    }

    @Test
    public void aReceivedTransferIsAcceptedOrRejected() {
        // Accepting t1 marks it 2 and adds its 150 points, so 5000 + 150 = 5150. t1 then leaves
        // the list and t5 moves up to position 0.
        tapRow(R.id.receivables, 0, R.id.buttonCustomFont);
        assertEquals(2L, status("t1"));
        assertEquals(5150L, value("User/" + uid + "/userPoints"));
        assertEquals(1, screen.receivables.size());
        assertEquals("t5", screen.receivables.get(0).getTransactionID());
        tapRow(R.id.receivables, 0, R.id.reject);
        assertEquals(3L, status("t5"));
        assertEquals("Points rejected", message());
        assertEquals(5150L, value("User/" + uid + "/userPoints"));
    }

    @Test
    public void aRefusedStatusChangeLeavesTheRowToTryAgain() {
        // Each refused status change must hide its progress dialog and re-enable its button so the
        // row can be tried again.
        FirebaseFirestore.getInstance().deny("PointTransferHistory");
        tapRow(R.id.receivables, 0, R.id.reject);
        assertEquals("Transaction Failure", toast());
        assertFalse(screen.receivablesAdapter.progressDialog.isShowing());
        assertTrue(row(R.id.receivables, 0, R.id.reject).isEnabled());
        tapRow(R.id.transferals, 0, R.id.getback);
        assertFalse(screen.transferalsAdapter.progressDialog.isShowing());
        assertTrue(row(R.id.transferals, 0, R.id.getback).isEnabled());
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnStatusAndAction() {
        TransferalsAdapter adapter = screen.transferalsAdapter;
        // One holder is bound to several positions, as when RecyclerView recycles a row: first
        // rejected t4, then accepted t6, which must hide the action, then pending t3, which must
        // show it again. Each bind must therefore set visibility both ways.
        TransferalsAdapter.TransferalsViewHolder holder = adapter.createViewHolder(screen.findViewById(R.id.transferals), 0);
        adapter.bindViewHolder(holder, 1);
        // The constructor order is receiver, sender, passcode, points, time, status, ID.
        screen.transferals.add(new PointTransferRecord("100002", "100001", "1234", 400, 1765000000000L, 2, "t6"));
        adapter.bindViewHolder(holder, 2);
        assertEquals("Accepted", holder.statusView.getText().toString());
        assertEquals(View.GONE, holder.actionButton.getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.actionButton.getVisibility());
    }

    @Test
    public void aSentTransferIsCanceledOrTakenBack() {
        // Canceling pending t3 marks it 4 and returns 200; taking back rejected t4 marks it 5 and
        // returns 300, so 5000 + 200 + 300 = 5500.
        tapRow(R.id.transferals, 0, R.id.getback);
        assertEquals(4L, status("t3"));
        assertEquals("Points Canceled", message());
        tapRow(R.id.transferals, 1, R.id.getback);
        assertEquals(5L, status("t4"));
        assertEquals("Points Received", message());
        assertEquals(5500L, value("User/" + uid + "/userPoints"));

        // With no active network, the tap must give "Failed..!" and leave the balance at 5500.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapRow(R.id.transferals, 0, R.id.getback);
        assertEquals("Failed..!", message());
        assertEquals(5500L, value("User/" + uid + "/userPoints"));
    }
}
