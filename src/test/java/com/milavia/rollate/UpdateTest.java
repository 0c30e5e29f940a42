/*
 * Covers two paths: the update dialog, which sends an ID and email to the address in
 * R.string.update_url, and CacheStringRequest, which decodes a body by its charset and turns
 * caching headers into a Volley Cache.Entry. The dialog test does real network I/O against a local
 * UpdateServer.
 */
package com.milavia.rollate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.net.cache.CacheStringRequest;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import org.junit.Test;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;

import updateserver.UpdateServer;

public class UpdateTest extends AppTest {

    private String update(PointsTransferScreen screen, String id, String mail) throws InterruptedException {
        tap(screen, R.id.update);
        ((TextView) screen.dialog.findViewById(R.id.update_id)).setText(id);
        ((TextView) screen.dialog.findViewById(R.id.update_mail)).setText(mail);
        screen.dialog.findViewById(R.id.update_send).performClick();
        // Polls for up to 500 × 20 ms = 10 s, stopping once the loading dialog closes. Idling the
        // paused main looper lets posted callbacks run.
        for (int i = 0; i < 500 && screen.transferHandler.loadingDialog.isShowing(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return toast();
    }

    @Test
    public void anUpdateIsPostedAndItsAnswerClosesTheDialogs() throws Exception {
        PointsTransferScreen screen = open(PointsTransferScreen.class).get();
        // No server listens yet, so this must fail and leave the dialog open for another try.
        assertEquals("Update Failed", update(screen, "100001", "player@mail.test"));
        assertTrue(screen.dialog.isShowing());
        UpdateServer server = new UpdateServer(Uri.parse(screen.getString(R.string.update_url)).getPort());
        try {
            assertEquals("Update Successful", update(screen, "100001", "player@mail.test"));
            assertFalse(screen.dialog.isShowing());
            assertFalse(screen.transferHandler.loadingDialog.isShowing());
            assertEquals("player@mail.test", server.sent.get("100001"));
        } finally {
            // Stopped in finally so the port is freed even if an assertion fails.
            server.stop();
        }
    }

    private static Cache.Entry entry(String... headers) {
        java.util.Map<String, String> map = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // Arguments are name, value pairs, so an odd count throws; names match without regard to
        // case, as in HTTP.
        for (int i = 0; i < headers.length; i += 2) {
            map.put(headers[i], headers[i + 1]);
        }
        return new CacheStringRequest(Request.Method.GET, "http://127.0.0.1/", null, null)
                .parseNetworkResponse(new NetworkResponse("x".getBytes(StandardCharsets.UTF_8), map)).cacheEntry;
    }

    @Test
    public void theAnswersHeadersMakeTheCacheEntry() {
        // é is one byte in ISO-8859-1 and is invalid on its own in UTF-8, so "café" comes back
        // only if the Content-Type charset is used.
        byte[] latin = "café".getBytes(StandardCharsets.ISO_8859_1);
        assertEquals("café", new CacheStringRequest(Request.Method.GET, "http://127.0.0.1/", null, null).parseNetworkResponse(
                new NetworkResponse(latin, java.util.Collections.singletonMap("Content-Type", "text/plain; charset=ISO-8859-1"))).result);

        long now = System.currentTimeMillis();
        Cache.Entry entry = entry("Cache-Control", "max-age=60, stale-while-revalidate=30", "ETag", "\"v1\"",
                "Date", "Thu, 01 Jan 2026 00:00:00 GMT", "Last-Modified", "Wed, 31 Dec 2025 00:00:00 GMT");
        // max-age=60 gives softTtl = now + 60 000 ms, allowing 1 s for parsing;
        // stale-while-revalidate=30 puts ttl 30 000 ms later.
        assertTrue(Math.abs(entry.softTtl - (now + 60_000)) < 1_000);
        assertEquals(entry.softTtl + 30_000, entry.ttl);
        assertEquals("\"v1\"", entry.etag);
        // Both dates become epoch milliseconds, 86 400 000 ms (one day) apart.
        assertEquals(1767225600000L, entry.serverDate);
        assertEquals(1767139200000L, entry.lastModified);

        entry = entry("Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate");
        // must-revalidate drops the stale window, so ttl equals softTtl.
        assertEquals(entry.softTtl, entry.ttl);
        assertNull(entry("Cache-Control", "no-store"));
        assertNull(entry("Cache-Control", "no-cache"));

        entry = entry("Date", "Thu, 01 Jan 2026 00:00:00 GMT", "Expires", "Thu, 01 Jan 2026 00:00:10 GMT");
        // Without Cache-Control, freshness is Expires − Date = 10 000 ms on the local clock; an
        // Expires earlier than Date gives ttl 0.
        assertTrue(Math.abs(entry.softTtl - (now + 10_000)) < 1_000);
        assertEquals(entry.softTtl, entry.ttl);
        assertEquals(0, entry("Date", "Thu, 01 Jan 2026 00:00:10 GMT", "Expires", "Thu, 01 Jan 2026 00:00:00 GMT").ttl);
    }
}
