/*
 * Robolectric tests that reach the admin screen the way a user does and check both of its tabs.
 * vote writes report rows straight through DataHelper. openTab long-presses the kiosk, starts
 * AdminActivity from the captured intent and returns the attached fragment of the requested type.
 * rows and choose read the list and set the spinners. Each test seeds votes, opens a tab and
 * checks the chart slices, the list rows, the exported Excel sheet or the written PDF. Dates come
 * from the current clock, so the expected values follow the day the tests run.
 */
package com.calnenor.ikmpolres;

import static com.calnenor.ikmpolres.KioskTest.now;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import jxl.Sheet;
import jxl.Workbook;
import lecho.lib.hellocharts.model.SliceValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The admin screen, opened from the kiosk, and its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    /**
     * The arguments are bound, so each call inserts exactly one row. Tests set a single one of sp,
     * p, cp and tp to 1 to stand for one button press, and pass tanggal as dd/MM/yyyy text, the
     * same form KioskTest finds in rows stored by the kiosk.
     */
    static void vote(String hari, String tanggal, int sp, int p, int cp, int tp) {
        new DataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "insert into report(hari,tanggal,sp,p,cp,tp) values(?,?,?,?,?,?)",
                new Object[]{hari, tanggal, sp, p, cp, tp});
    }

    /** Each row as the list shows it, bound through AdapterRecycler. */
    static java.util.List<String> rows(RecyclerView recycler) {
        AdapterRecycler adapter = (AdapterRecycler) recycler.getAdapter();
        java.util.List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created with view type 0 and bound for each position, so every row
            // is read without laying out the RecyclerView. The result keeps adapter order, with
            // fields joined by "|".
            AdapterRecycler.ViewHolder h = adapter.createViewHolder(recycler, 0);
            adapter.bindViewHolder(h, i);
            rows.add(h.hari.getText() + "|" + h.tanggal.getText() + "|" + h.sp.getText() + "|"
                    + h.p.getText() + "|" + h.cp.getText() + "|" + h.tp.getText());
        }
        return rows;
    }

    static String monthBack(int months, String pattern) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the year over. For example, monthBack(1, "MM/yyyy") run in January
        // gives 12/ of the previous year, which the month and year spinner tests rely on.
        c.add(Calendar.MONTH, -months);
        return new java.text.SimpleDateFormat(pattern).format(c.getTime());
    }

    /** The admin screen as the kiosk's long press opens it, with the tab of the given type. */
    static <T extends Fragment> T openTab(Class<T> type) {
        MainActivity kiosk = Robolectric.setupActivity(MainActivity.class);
        // The long press on the root layout is what starts AdminActivity. getNextStartedActivity
        // takes that intent, and it is used to build the admin activity.
        kiosk.findViewById(R.id.relative).performLongClick();
        Intent intent = shadowOf(kiosk).getNextStartedActivity();
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, intent).setup().get();
        // Idling the main looper runs any posted work before the attached fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : admin.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Fails the test if no attached fragment has the requested type.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    static void choose(Spinner spinner, int array, String value) {
        Context c = RuntimeEnvironment.getApplication();
        // The value must be an entry of the given array resource, because indexOf returns -1 for
        // anything else.
        spinner.setSelection(Arrays.asList(c.getResources().getStringArray(array)).indexOf(value));
    }

    @Test
    public void longPressOpensAdminWithBothTabs() {
        beranda_fragment home = openTab(beranda_fragment.class);
        ViewPager pager = home.getActivity().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Beranda", pager.getAdapter().getPageTitle(0));
        assertEquals("Data", pager.getAdapter().getPageTitle(1));
        // Both tab fragments are attached at once: with two pages, the pager's default offscreen
        // limit of one keeps the second page alive too.
        assertEquals(2, home.getActivity().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void savedHeaderReachesTheKiosk() {
        beranda_fragment home = openTab(beranda_fragment.class);
        // This default text is shown only while no header has been saved.
        assertEquals("Bagaimana Anda menilai pelayanan kami ?", home.editheader.getText().toString());
        home.editheader.setText("Pelayanan Cepat");
        home.simpan_header.performClick();
        assertEquals("Header Berhasil Diganti", ShadowToast.getTextOfLatestToast());
        Context c = RuntimeEnvironment.getApplication();
        // The header is stored under key "moto" in the preferences file "moto". A newly created
        // kiosk activity reads it back into its header view.
        assertEquals("Pelayanan Cepat",
                c.getSharedPreferences("moto", Context.MODE_PRIVATE).getString("moto", null));
        assertEquals("Pelayanan Cepat",
                Robolectric.setupActivity(MainActivity.class).header.getText().toString());
    }

    @Test
    public void chartCountsTodaysVotesOnly() {
        String today = now("dd/MM/yyyy");
        vote("x", today, 1, 0, 0, 0);
        vote("x", today, 1, 0, 0, 0);
        vote("x", today, 0, 1, 0, 0);
        vote("x", today, 0, 0, 0, 1);
        // This vote is from another day and must not appear in the chart.
        vote("x", "01/01/2000", 1, 0, 0, 0);
        java.util.List<SliceValue> slices = openTab(beranda_fragment.class).pc.getPieChartData().getValues();
        assertEquals(4, slices.size());
        float[] values = new float[4];
        String[] labels = new String[4];
        for (int i = 0; i < 4; i++) {
            values[i] = slices.get(i).getValue();
            labels[i] = new String(slices.get(i).getLabelAsChars());
        }
        // Slices follow the order sp, p, cp, tp. The four seeded votes for today give 2, 1, 0, 1,
        // and the empty category still gets a slice.
        assertArrayEquals(new float[]{2, 1, 0, 1}, values, 0f);
        // Labels are compared exactly as the fragment formats them, spacing and separators
        // included.
        assertArrayEquals(new String[]{"Sangat Puas,2", "Puas ,1", "Cukup Puas0", "Tidak Puas ,1"}, labels);
    }

    @Test
    public void dataTabListsMonthAndChosenMonth() {
        String month = now("MM/yyyy"), before = monthBack(1, "MM/yyyy");
        vote("Senin", "15/" + month, 1, 0, 0, 0);
        vote("Senin", "15/" + month, 0, 1, 0, 0);
        vote("Rabu", "03/" + month, 0, 0, 1, 0);
        vote("Kamis", "09/" + before, 0, 0, 0, 1);
        data_fragment data = openTab(data_fragment.class);
        // Only this month's rows appear, sorted by date, so 03 comes before 15. The two Senin
        // votes on the 15th are merged into one row with sp=1 and p=1.
        assertEquals(Arrays.asList("Rabu|03/" + month + "|0|0|1|0", "Senin|15/" + month + "|1|1|0|0"),
                rows(data.recyclerView));

        choose(data.nama_bulan, R.array.nama_bulan, monthBack(1, "MM"));
        choose(data.nama_tahun, R.array.nama_tahun, monthBack(1, "yyyy"));
        // The list reloads only when cek is clicked, not when the spinners change.
        data.cek.performClick();
        assertEquals(Arrays.asList("Kamis|09/" + before + "|0|0|0|1"), rows(data.recyclerView));

        // "2020" must be an entry of nama_tahun. No votes exist for the chosen month in that year,
        // so the list comes back empty.
        choose(data.nama_tahun, R.array.nama_tahun, "2020");
        data.cek.performClick();
        assertEquals(0, rows(data.recyclerView).size());
    }

    @Test
    public void cetakExportsChosenMonthToExcel() throws Exception {
        String month = now("MM/yyyy");
        vote("Senin", "15/" + month, 1, 0, 0, 0);
        vote("Rabu", "03/" + month, 0, 0, 1, 0);
        vote("Kamis", "09/" + monthBack(1, "MM/yyyy"), 0, 0, 0, 1);
        data_fragment data = openTab(data_fragment.class);
        choose(data.nama_bulan, R.array.nama_bulan, now("MM"));
        choose(data.nama_tahun, R.array.nama_tahun, now("yyyy"));
        // Exports the month and year chosen in the spinners. The vote from last month is therefore
        // left out of the sheet.
        data.print.performClick();
        assertEquals("Data Berhasil Di Export", ShadowToast.getTextOfLatestToast());

        File[] files = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "IKM").listFiles();
        assertEquals(1, files.length);
        // The file name ends in a 14-digit timestamp, so only the pattern can be checked.
        assertTrue(files[0].getName().matches("Report_IKM_SURVEY_IKM-\\d{14}\\.xls"));
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet("userList");
        String[][] expected = {
                {"Hari", "Tanggal", "Sangat Puas", "Puas", "Cukup Puas", "Tidak Puas"},
                {"Rabu", "03/" + month, "0", "0", "1", "0"},
                {"Senin", "15/" + month, "1", "0", "0", "0"}};
        // Sheet row 0 is not checked. The header is expected on row 1 with the data below it, so
        // three expected rows give four sheet rows.
        assertEquals(1 + expected.length, sheet.getRows());
        for (int row = 0; row < expected.length; row++) {
            for (int col = 0; col < 6; col++) {
                assertEquals(expected[row][col], sheet.getCell(col, row + 1).getContents());
            }
        }
    }

    @Test
    public void dataTabWritesThePdf() {
        vote("Senin", "15/" + now("MM/yyyy"), 1, 0, 0, 0);
        data_fragment data = openTab(data_fragment.class);
        // itext is called directly with an MM/yyyy month. The PDF goes to the root of external
        // storage rather than the Downloads folder used by the Excel export.
        data.itext(now("MM/yyyy"), data.getContext());
        assertEquals("IKM PDF Berhasil Di Cetak", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Environment.getExternalStorageDirectory().listFiles(
                (dir, name) -> name.matches("IKM-\\d{14}\\.pdf")).length);
    }
}
