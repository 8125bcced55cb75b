/*
 * Checks each SelectFile dialog by running the blocking call on a worker thread, finding the
 * visible JFileChooser, driving it on the event thread, and then checking the value returned. The
 * show helper does the threading for every test, and each test creates its own files in a
 * TemporaryFolder. A single SelectFile instance is reused, so typeFilters can tell whether filters
 * from earlier calls are still present.
 */
package subroutine;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SelectFileTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Reused across calls within a test so that filters left over from an earlier dialog would
     * show up in later ones.
     */
    private final SelectFile select = new SelectFile();

    // ダイアログを別スレッドで開き、表示中のチューザーをイベントスレッドで操作して戻り値を返す
    private <T> T show(Callable<T> call, Consumer<JFileChooser> act) throws Exception {
        // FutureTask lets the dialog block its own thread while this thread searches for the
        // chooser and later collects the result.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        JFileChooser[] found = new JFileChooser[1];
        // Polls up to 200 times at 50 ms, about 10 seconds, for a showing JDialog whose content
        // pane directly holds a JFileChooser. Windows are read on the event thread.
        for(int i = 0; i < 200 && found[0] == null; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for(Window w : Window.getWindows())
                    if(w.isShowing() && w instanceof JDialog)
                        for(Component c : ((JDialog) w).getContentPane().getComponents())
                            if(c instanceof JFileChooser) found[0] = (JFileChooser) c;
            });
        }
        // Fails here if no chooser appeared within the polling window.
        assertNotNull("ダイアログが表示されない", found[0]);
        // An assertion failing inside act escapes through invokeAndWait and fails the test, but
        // only after the finally block has closed the dialog, so the worker thread can finish.
        SwingUtilities.invokeAndWait(() -> {
            try {
                act.accept(found[0]);
            } finally {
                // 確認に失敗してもダイアログを閉じる
                if(found[0].isShowing()) found[0].cancelSelection();
            }
        });
        // Waits at most 10 seconds for the dialog call to return; an exception thrown by that call
        // surfaces here.
        return task.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void openReturnsChosenFile() throws Exception {
        File dir = temp.newFolder();
        File file = new File(dir, "a.csv");
        file.createNewFile();
        File got = show(() -> select.openFile(null, dir.getPath(), "csv"), c -> {
            assertEquals("開く", c.getDialogTitle());
            assertEquals(dir, c.getCurrentDirectory());
            assertFalse(c.isMultiSelectionEnabled());
            c.setSelectedFile(file);
            c.approveSelection();
        });
        assertEquals(file, got);
    }

    @Test
    public void saveReturnsNewNameWithoutCreatingIt() throws Exception {
        File dir = temp.newFolder();
        File file = new File(dir, "new.csv");
        File got = show(() -> select.saveFile(null, dir.getPath(), "csv"), c -> {
            assertEquals("保存", c.getDialogTitle());
            assertEquals(JFileChooser.SAVE_DIALOG, c.getDialogType());
            c.setSelectedFile(file);
            c.approveSelection();
        });
        assertEquals(file, got);
        // Approving a save only names the file; the file must not be created.
        assertFalse(file.exists());
    }

    @Test
    public void deleteReturnsChosenFiles() throws Exception {
        File dir = temp.newFolder();
        File[] files = {new File(dir, "a.log"), new File(dir, "b.log")};
        for(File f : files) f.createNewFile();
        File[] got = show(() -> select.deltFile(null, dir.getPath(), "log"), c -> {
            assertEquals("削除", c.getDialogTitle());
            assertTrue(c.isMultiSelectionEnabled());
            // Both files are selected, and the result must hold them in the same order.
            c.setSelectedFiles(files);
            c.approveSelection();
        });
        assertArrayEquals(files, got);
    }

    @Test
    public void cancelReturnsNull() throws Exception {
        String dir = temp.getRoot().getPath();
        File[] file = {temp.newFile("a.csv")};
        // ファイルを選んでから取消す
        Consumer<JFileChooser> cancel = c -> {
            // A file is selected before cancelling to show that cancel discards the selection.
            c.setSelectedFiles(file);
            c.cancelSelection();
        };
        assertNull(show(() -> select.openFile(null, dir, "csv"), cancel));
        assertNull(show(() -> select.saveFile(null, dir, "csv"), cancel));
        assertNull(show(() -> select.deltFile(null, dir, "csv"), cancel));
    }

    // 種類ごとのフィルタ：説明、ディレクトリ、最後の拡張子の一致（大文字小文字を区別）
    @Test
    public void typeFilters() throws Exception {
        // Each pair holds a type and the filter description expected for it.
        String[][] types = {{"csv", "ＣＳＶ ファイル(*.csv)"}, {"bak", "退避 データベース(*.bak)"},
            {"log", "ＬＯＧ　ファイル(*.log)"}, {"ini", "初期設定　ファイル(*.ini)"}};
        File dir = temp.getRoot();
        for(String[] t : types) {
            FileFilter filter = null;
            FileFilter[] list = filters(t[0]);
            // すべてのファイルとこの種類だけ（前の呼出しのフィルタは残らない）
            assertEquals(2, list.length);
            for(FileFilter f : list)
                if(f.getDescription().equals(t[1])) filter = f;
            assertNotNull(t[1], filter);
            // Directories must be accepted so the user can still navigate.
            assertTrue(filter.accept(dir));
            assertTrue(filter.accept(new File("x." + t[0])));
            assertFalse(filter.accept(new File("x.txt")));
            // Matching is case-sensitive, so the upper-case extension is rejected.
            assertFalse(filter.accept(new File("X." + t[0].toUpperCase())));
            // A bare name without a dot is rejected even though it equals the type.
            assertFalse(filter.accept(new File(t[0])));
        }
        // A type not in the table adds no filter, which leaves a single entry.
        assertEquals(1, filters("txt").length);
    }

    // 同じ SelectFile で開いたダイアログのフィルタ一覧
    private FileFilter[] filters(String type) throws Exception {
        // A one-element holder, because the lambda cannot assign a local variable.
        FileFilter[][] seen = new FileFilter[1][];
        show(() -> select.openFile(null, temp.getRoot().getPath(), type), c -> {
            seen[0] = c.getChoosableFileFilters();
            // Cancelling here means show finds the dialog already closed.
            c.cancelSelection();
        });
        return seen[0];
    }
}
