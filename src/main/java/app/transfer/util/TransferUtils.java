package app.transfer.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c.c.a.a.j.g;
import c.c.c.s.j;
import c.c.c.s.q;
import c.c.c.v.f;
import c.c.c.v.h;

import com.milavia.rollate.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import common.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TransferUtils {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
        new SimpleDateFormat("dd-MM-yyyy");
        new SimpleDateFormat("hh:mm a");
        new ArrayList<>();
    }

    public static void logout(Context context) {
        if (FirebaseAuth.getInstance().f != null) {
            FirebaseAuth.getInstance().d();
            CommonUtils.userData = null;
            CommonUtils.userId = null;
        }
        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
        intent.addFlags(0x10008000);
        context.startActivity(intent);
    }

    public static g<Void> updateUserPoints(long points) {
        return j.b().d("User").c(CommonUtils.getCurrentUser().W()).c("userPoints").e(q.a(points));
    }

    public static f transactionCollection() {
        return FirebaseFirestore.b().a("PointTransferHistory");
    }

    public static h userDocument(String documentId) {
        return FirebaseFirestore.b().a("Users").h(documentId);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo network = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static c.c.c.s.h currentUserDocument() {
        return j.b().c().c("User").c(CommonUtils.getCurrentUser().W());
    }
}
