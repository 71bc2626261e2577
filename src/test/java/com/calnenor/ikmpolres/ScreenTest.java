/*
 * Tests of Screen, which receives either a month (MM/yyyy) or a year (yyyy) in the "tanggal"
 * extra. It lists the matching days and writes a PDF when its button is pressed. start seeds the
 * same five votes, spread over March and April 2026 and December 2025, before launching the
 * screen. The tests then check the list rows, the PDF text, the toast shown when the file cannot
 * be written, and the response to the permission result.
 */
package com.calnenor.ikmpolres;

import static com.calnenor.ikmpolres.AdminTest.rows;
import static com.calnenor.ikmpolres.AdminTest.vote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The report screen, started by the host with "tanggal", and its PDF. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    static Screen start(String tanggal) {
        // Two votes share 01/03/2026 and are expected to appear as one row. The December 2025 vote
        // falls outside both the month and the year queried below.
        vote("Minggu", "01/03/2026", 1, 0, 0, 0);
        vote("Minggu", "01/03/2026", 0, 1, 0, 0);
        vote("Minggu", "15/03/2026", 0, 0, 0, 1);
        vote("Kamis", "02/04/2026", 0, 0, 1, 0);
        vote("Senin", "01/12/2025", 1, 0, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtra("tanggal", tanggal);
        return Robolectric.buildActivity(Screen.class, intent).setup().get();
    }

    @Test
    public void monthListsItsDaysAndPrintsThePdf() throws Exception {
        Screen screen = start("03/2026");
        // Only March rows are listed, in date order. The April and December votes are left out.
        assertEquals(Arrays.asList("Minggu|01/03/2026|1|1|0|0", "Minggu|15/03/2026|0|0|0|1"),
                rows(screen.recyclerView));

        screen.findViewById(R.id.btn).performClick();
        assertEquals("IKM PDF Berhasil Di Cetak", ShadowToast.getTextOfLatestToast());
        File[] pdfs = Environment.getExternalStorageDirectory().listFiles(
                (dir, name) -> name.matches("IKM-\\d{14}\\.pdf"));
        assertEquals(1, pdfs.length);
        // Text is extracted from page 1 only, and each phrase is looked for as a substring with
        // spaces between the cells.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdfs[0].getPath()), 1);
        for (String part : new String[]{"REPORT", "Indeks Kepuasan Masyarakat",
                "Hari Tanggal Sangat", "Tidak Puas",
                "Minggu 01/03/2026 1 1 0 0", "Minggu 15/03/2026 0 0 0 1"}) {
            assertTrue(part, text.contains(part));
        }
        assertFalse(text.contains("02/04/2026"));
    }

    @Test
    public void yearListsDaysOfEveryMonth() {
        // The 2026 query spans months and keeps chronological order, 01/03, 15/03, then 02/04. The
        // 2025 vote is left out.
        assertEquals(Arrays.asList("Minggu|01/03/2026|1|1|0|0", "Minggu|15/03/2026|0|0|0|1",
                "Kamis|02/04/2026|0|0|1|0"), rows(start("2026").recyclerView));
    }

    @Test
    public void unwritablePdfSaysIoError() throws Exception {
        File notAFolder = File.createTempFile("storage", ".txt");
        // External storage is pointed at a path under a regular file, so the PDF cannot be created
        // there.
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath().resolve("sdcard"));
        start("03/2026").findViewById(R.id.btn).performClick();
        assertEquals("I/O error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStorageShowsToastAndGrantDoesNot() {
        Screen screen = start("03/2026");
        String[] write = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The second of Screen's two requests is answered at once, with no result, as a denial.
        ShadowToast.reset();
        // With request code 1, a grant produces no toast, while a denial shows the storage
        // message.
        screen.onRequestPermissionsResult(1, write, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());
        screen.onRequestPermissionsResult(1, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
    }
}
