/*
 * Lists transfers the current user has sent, showing the receiver id, points, time and a status
 * label. The status decides the action button: 1 shows Pending with Cancel, 2 shows Accepted with
 * no button, and 3 shows Rejected with Receive. Any other status leaves the label blank and the
 * button hidden. Button clicks go to TransactionActionListener, which uses this adapter's context
 * and shared loading dialog.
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

public class TransferalsAdapter extends RecyclerView.Adapter<TransferalsAdapter.TransferalsViewHolder> {

    public final List<PointTransferRecord> transactions;
    public final Context context;
    /**
     * One loading dialog per adapter, shown by whichever row action is in progress.
     */
    public Dialog progressDialog;

    public class TransferalsViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView actionButton;
        public TextView idView;
        public TextView pointsView;
        public TextView statusView;

        public TransferalsViewHolder(View v) {
            super(v);
            idView = v.findViewById(R.id.textViewCustomFont6);
            pointsView = v.findViewById(R.id.textViewCustomFont5);
            dateView = v.findViewById(R.id.textViewCustomFont3);
            statusView = v.findViewById(R.id.status);
            actionButton = v.findViewById(R.id.getback);
        }
    }

    public TransferalsAdapter(Context context, List<PointTransferRecord> transactions) {
        this.context = context;
        this.transactions = transactions;
        progressDialog = CommonUtils.createLoadingDialog(context);
    }

    @Override
    public TransferalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransferalsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pt_transferals_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(TransferalsViewHolder holder, int position) {
        PointTransferRecord transaction = this.transactions.get(position);
        holder.idView.setText(Html.fromHtml("<font color =\"#FBC02D\">ID:</font><font color =\"#000000\">" + transaction.getReceiverID() + "</font>"));
        holder.pointsView.setText(Html.fromHtml("<font color =\"#FBC02D\">Points:</font><font color =\"#000000\">" + transaction.getPoints() + "</font>"));
        // Epoch milliseconds are formatted with a new formatter per bind, as day, short month,
        // year and 12-hour time in the default locale.
        holder.dateView.setText(Html.fromHtml("<font color =\"#FBC02D\">Date,Time:</font><font color =\"#000000\">" + new SimpleDateFormat("dd-MMM-yyyy, hh:mm a").format(new Date(transaction.getTime())) + "</font>"));
        // The label is cleared and the button hidden first because holders are recycled; without
        // this, a row with status 2, 4 or 5 could keep text or a button left over from another
        // row.
        holder.statusView.setText("");
        holder.actionButton.setVisibility(View.GONE);
        holder.actionButton.setEnabled(true);
        // These are separate ifs, but a record has a single status, so at most one of them
        // applies.
        if (transaction.getStatus() == 1) {
            holder.statusView.setText(Html.fromHtml("<font color =\"#000000\">Pending</font>"));
            holder.actionButton.setText("Cancel");
            holder.actionButton.setVisibility(View.VISIBLE);
        }
        if (transaction.getStatus() == 2) {
            holder.statusView.setText(Html.fromHtml("<font color =\"#008577\">Accepted</font>"));
        }
        if (transaction.getStatus() == 3) {
            holder.statusView.setText(Html.fromHtml("<font color =\"#FF0000\">Rejected</font>"));
            holder.actionButton.setText("Receive");
            holder.actionButton.setVisibility(View.VISIBLE);
        }
        // Attached for every row, though it can only be tapped when a status 1 or 3 branch made
        // the button visible.
        holder.actionButton.setOnClickListener(new TransactionActionListener(this, transaction));
    }

    @Override
    public int getItemCount() {
        return this.transactions.size();
    }
}
