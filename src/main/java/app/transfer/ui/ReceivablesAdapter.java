/*
 * Lists transfers sent to the current user. Each row shows the sender id, points and formatted
 * time, with accept and reject buttons. Binding attaches new AcceptTransactionListener and
 * RejectTransactionListener objects that share this adapter's context, loading dialog and
 * callback. The success path later casts the callback to PointsTransferScreen, so the object
 * passed in must be that screen.
 */
package app.transfer.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.game.transfer.record.PointTransferRecord;

import common.util.CommonUtils;

import com.milavia.rollate.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReceivablesAdapter extends RecyclerView.Adapter<ReceivablesAdapter.ReceivablesViewHolder> {
    public final List<PointTransferRecord> transactions;
    public final Context context;
    /**
     * Typed as the marker interface, but read back as PointsTransferScreen after an accept
     * succeeds, to remove the row and refresh.
     */
    public ReceivablesCallback callback;
    /**
     * A single loading dialog is created once here and shown or dismissed by whichever row
     * listener is running.
     */
    public Dialog progressDialog;

    public ReceivablesAdapter(Context context, List<PointTransferRecord> transactions, ReceivablesCallback callback) {
        this.context = context;
        this.transactions = transactions;
        this.callback = callback;
        progressDialog = CommonUtils.createLoadingDialog(context);
    }

    @Override
    public ReceivablesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReceivablesViewHolder(LayoutInflater.from(context).inflate(R.layout.pt_receivables_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ReceivablesViewHolder holder, int position) {
        PointTransferRecord transaction = transactions.get(position);
        holder.idView.setText(Html.fromHtml("<font color =\"#FBC02D\">ID:</font><font color =\"#000000\">" + transaction.getSenderID() + "</font>"));
        holder.pointsView.setText(Html.fromHtml("<font color =\"#FBC02D\">Points:</font><font color =\"#000000\">" + transaction.getPoints() + "</font>"));
        // Time is read as epoch milliseconds and printed as day, short month name, year and a
        // 12-hour clock with an AM/PM marker, using a new formatter in the default locale and time
        // zone on every bind.
        holder.dateView.setText(Html.fromHtml("<font color =\"#FBC02D\">Date,Time:</font><font color =\"#000000\">" + new SimpleDateFormat("dd-MMM-yyyy, hh:mm a").format(new Date(transaction.getTime())) + "</font>"));
        // Both buttons are re-enabled on each bind because a recycled holder may carry a button
        // disabled by an earlier tap on another row.
        holder.actionButton.setEnabled(true);
        holder.rejectButton.setEnabled(true);
        // Listeners are rebuilt on every bind, so each one captures this row's transaction rather
        // than one from a recycled holder.
        holder.actionButton.setOnClickListener(new AcceptTransactionListener(this, transaction, position));
        holder.rejectButton.setOnClickListener(new RejectTransactionListener(this, transaction));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Has no methods; it only carries the screen reference into the adapter.
     */
    public interface ReceivablesCallback {}

    public class ReceivablesViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView actionButton;
        public TextView idView;
        public TextView pointsView;
        public TextView rejectButton;

        public ReceivablesViewHolder(View v) {
            super(v);
            idView = v.findViewById(R.id.textViewCustomFont6);
            pointsView = v.findViewById(R.id.textViewCustomFont5);
            dateView = v.findViewById(R.id.textViewCustomFont3);
            actionButton = v.findViewById(R.id.buttonCustomFont);
            rejectButton = v.findViewById(R.id.reject);
        }
    }
}
