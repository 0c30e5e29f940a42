/*
 * Immutable record of one points transfer between two user IDs. PointsTransferScreen builds it
 * from query results with toObjects, which fills the private fields.
 */
package app.game.transfer.record;

// A points transfer (PointTransferHistory/<transactionID>); status: 1 pending, 2 accepted, 3 rejected, 4 canceled, 5 taken back
public class PointTransferRecord {
    private String receiverID;
    private String senderID;
    private String passcode;
    private long points;
    private long time;
    /**
     * Uses the codes listed above; the receivables query in PointsTransferScreen matches status 1
     * only.
     */
    private int status;
    private String transactionID;

    /**
     * Needed because toObjects creates each record without arguments before filling its fields.
     */
    public PointTransferRecord() {
    }

    public PointTransferRecord(String receiverID, String senderID, String passcode, long points, long time, int status, String transactionID) {
        this.receiverID = receiverID;
        this.senderID = senderID;
        this.passcode = passcode;
        this.points = points;
        this.time = time;
        this.status = status;
        this.transactionID = transactionID;
    }

    public String getReceiverID() {
        return receiverID;
    }

    public String getSenderID() {
        return senderID;
    }

    public long getPoints() {
        return points;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getTransactionID() {
        return transactionID;
    }
}
