/*
 * Shows the signed-in user's available points as they change, lists the pending transfers
 * addressed to the user and every transfer the user sent, and opens dialogs to send points or to
 * post an ID and mail to the update server. The activity is itself the ValueEventListener on
 * User/<uid>/userPoints, and it also copies each value into the static availablePoints. onDestroy
 * removes that listener. Both lists are filled once from Firestore queries in onCreate and are not
 * refreshed afterwards. Sending goes through TransferClickListener; the update request goes
 * through TransferHandler and its Volley queue.
 */
package com.milavia.rollate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.DismissClickListener;
import app.game.PointsTransferBridge;
import app.game.TransferClickListener;
import app.game.TransferErrorListener;
import app.game.TransferRequest;
import app.game.TransferSuccessListener;
import app.game.transfer.record.PointTransferRecord;
import app.transfer.ui.ReceivablesAdapter;
import app.transfer.ui.TransferalsAdapter;
import app.transfer.util.TransferUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

// The signed-in user's points: send them, and handle the transfers received and sent
public class PointsTransferScreen extends Activity implements ReceivablesAdapter.ReceivablesCallback, ValueEventListener {

    /**
     * Static, so it outlives this activity and keeps the last value any instance received. It is 0
     * before the first onDataChange and whenever the node holds no value.
     */
    public static long availablePoints;

    public Context context;
    /**
     * Holds whichever dialog was opened last; each open replaces the reference.
     */
    public Dialog dialog;
    public TextView pointsView;
    /**
     * Passed to the adapters in onCreate. The query callbacks add into these same lists and then
     * call notifyDataSetChanged.
     */
    public final List<PointTransferRecord> receivables = new ArrayList<>();
    public final List<PointTransferRecord> transferals = new ArrayList<>();
    public ReceivablesAdapter receivablesAdapter;
    public TransferalsAdapter transferalsAdapter;
    public TransferHandler transferHandler;
    public DatabaseReference pointsRef;

    // what the update request's listeners hand on to the screen (PointsTransferBridge)
    public interface Callback {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonUtils.currentUser == null) { // opened from its launcher entry before anyone signed in
            TransferUtils.logout(this);
            finish();
            return;
        }
        // Reached only with a user present. On the early return above, no view field or pointsRef
        // is set, which is why onDestroy checks pointsRef for null.
        setContentView(R.layout.activity_points_transfer);
        context = this;
        pointsView = findViewById(R.id.available_points);
        receivablesAdapter = new ReceivablesAdapter(this, receivables, this);
        transferalsAdapter = new TransferalsAdapter(this, transferals);
        showList(R.id.receivables, receivablesAdapter);
        showList(R.id.transferals, transferalsAdapter);
        // Created once per screen, so its loading dialog is built once and reused by every update
        // request.
        transferHandler = new TransferHandler(this);
        findViewById(R.id.send).setOnClickListener(v -> openTransferDialog());
        findViewById(R.id.update).setOnClickListener(v -> openUpdateDialog());

        pointsRef = TransferUtils.currentUserReference().child("userPoints");
        // Registered after pointsView exists, because onDataChange writes into it.
        pointsRef.addValueEventListener(this);
        String userID = CommonUtils.currentUser.userID;
        // Matches on the record's userID, not the auth uid, and keeps only pending transfers
        // (status 1).
        TransferUtils.transactionCollection().whereEqualTo("receiverID", userID).whereEqualTo("status", 1).get()
                .addOnSuccessListener(found -> {
                    receivables.addAll(found.toObjects(PointTransferRecord.class));
                    receivablesAdapter.notifyDataSetChanged();
                });
        // No status filter here, so the sent list also holds accepted, rejected, canceled and
        // taken-back transfers.
        TransferUtils.transactionCollection().whereEqualTo("senderID", userID).get()
                .addOnSuccessListener(found -> {
                    transferals.addAll(found.toObjects(PointTransferRecord.class));
                    transferalsAdapter.notifyDataSetChanged();
                });
    }

    private void showList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Long points = snapshot.getValue(Long.class);
        // A missing userPoints node gives null, shown as "Available points: 0".
        availablePoints = points == null ? 0 : points;
        pointsView.setText("Available points: " + availablePoints);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // Any cancelled read of the points node, such as a permission denial, signs the user out.
        TransferUtils.logout(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pointsRef is null when onCreate returned early for a missing user.
        if (pointsRef != null) {
            pointsRef.removeEventListener(this);
        }
    }

    public void openTransferDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_transfer);
        // The receiver, passcode and amount fields and the dialog itself go to the listener, which
        // reads them when transfer is tapped.
        dialog.findViewById(R.id.transfer).setOnClickListener(new TransferClickListener(this,
                dialog.findViewById(R.id.receiver_id), dialog.findViewById(R.id.passcode), dialog.findViewById(R.id.amount), dialog));
        dialog.findViewById(R.id.close).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    public void openUpdateDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_update);
        TextView id = dialog.findViewById(R.id.update_id);
        TextView mail = dialog.findViewById(R.id.update_mail);
        dialog.findViewById(R.id.update_send).setOnClickListener(
                v -> transferHandler.send(id.getText().toString().trim(), mail.getText().toString().trim()));
        dialog.show();
    }

    // Sends an ID and a mail to the server (TransferRequest) through a Volley request queue
    public static class TransferHandler {

        /**
         * Supplies the context for the queue, the request, its listeners and the update_url
         * lookup.
         */
        public final PointsTransferScreen screen;
        public final Dialog loadingDialog;
        /**
         * Created on the first send and reused afterwards, so repeated updates share one queue.
         */
        private RequestQueue queue;

        public TransferHandler(PointsTransferScreen screen) {
            this.screen = screen;
            loadingDialog = CommonUtils.createLoadingDialog(screen);
        }

        /**
         * Shows the non-cancelable loading dialog before queuing, and nothing in this method hides
         * it again. The success and error listeners receive the bridge built around a Callback,
         * through which they can reach this handler and its loadingDialog.
         */
        public void send(String id, String mail) {
            if (queue == null) {
                queue = Volley.newRequestQueue(screen);
            }
            loadingDialog.show();
            // Callback here resolves to the inner class below, tied to this handler instance.
            PointsTransferBridge bridge = new PointsTransferBridge(new Callback());
            queue.add(new TransferRequest(screen, Request.Method.POST, screen.getString(R.string.update_url),
                    new TransferSuccessListener(screen, bridge), new TransferErrorListener(screen, bridge), id, mail));
        }

        // the handler that the request's answer reaches (CacheStringRequest, TransferErrorListener)
        public class Callback {
            /**
             * Exposes the enclosing handler, so whoever holds the Callback reaches its screen and
             * loadingDialog.
             */
            public final TransferHandler outer = TransferHandler.this;
        }
    }
}
