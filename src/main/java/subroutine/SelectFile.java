/*
 * Shows Swing file dialogs for picking one file to open, one file to save to, or several files to
 * delete. Each dialog starts in a given directory and may be limited to one extension. All three
 * methods configure the single shared chooser before showing it, so each one sets every option it
 * relies on. The type string picks one of four nested FileFilter classes. Each method returns null
 * when the user does not approve.
 */
package subroutine;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * ファイルを開く・保存・削除するためのファイルダイアログ
 */
public class SelectFile {
	// ファイルチューザー
    private JFileChooser chooser;

    // コンストラクタ
    public SelectFile() {
        // One chooser is reused by every call; each call first resets its filters.
        chooser = new JFileChooser();
    }

    // ファイルを開くためのファイルダイアログ
    public File openFile(JDialog dialog, String path, String type) {
    	// This reset drops any filter added by an earlier call, so at most one extension filter is
    	// offered. type must not be null, because equals is called on it.
    	chooser.resetChoosableFileFilters();
    	// Matching is exact and case-sensitive: "CSV" or "txt" adds no extension filter at all.
    	if(type.equals("csv")) chooser.addChoosableFileFilter(new OnlyCsvFilter());
    	else if(type.equals("bak")) chooser.addChoosableFileFilter(new OnlyBakFilter());
    	else if(type.equals("log")) chooser.addChoosableFileFilter(new OnlyLogFilter());
    	else if(type.equals("ini")) chooser.addChoosableFileFilter(new OnlyIniFilter());
        File dir = new File(path);
        chooser.setCurrentDirectory(dir);
        // This must be set on every call because deltFile turns multi-selection on in the same
        // shared chooser.
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle("開く");
        chooser.setApproveButtonText("開く");
        // The call blocks until the user closes the dialog, which is shown over the given dialog.
        int returnVal = chooser.showOpenDialog(dialog);
        File file = null;
        try {
        	// Cancel or close leaves file null, which the caller must treat as "nothing chosen".
        	if(returnVal == JFileChooser.APPROVE_OPTION)
                file = chooser.getSelectedFile();
        } catch(Exception e) {
        }
        return file;
    }

    // ファイルに保存するためのファイルダイアログ
    public File saveFile(JDialog dialog, String path, String type) {
    	chooser.resetChoosableFileFilters();
    	if(type.equals("csv")) chooser.addChoosableFileFilter(new OnlyCsvFilter());
    	else if(type.equals("bak")) chooser.addChoosableFileFilter(new OnlyBakFilter());
    	else if(type.equals("log")) chooser.addChoosableFileFilter(new OnlyLogFilter());
    	else if(type.equals("ini")) chooser.addChoosableFileFilter(new OnlyIniFilter());
        File dir = new File(path);
        chooser.setCurrentDirectory(dir);
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle("保存");
        chooser.setApproveButtonText("保存");
        // The user may type a new name here. The result is returned as typed, so "data" does not
        // become "data.csv".
        int returnVal = chooser.showSaveDialog(dialog);
        File file = null;
        try {
        	if(returnVal == JFileChooser.APPROVE_OPTION)
                file = chooser.getSelectedFile();
        } catch(Exception e ) {
        }
        return file;
    }

    // 削除するファイルを選択するダイアログ（複数選択可）
    public File[] deltFile(JDialog dialog, String path, String type) {
    	chooser.resetChoosableFileFilters();
    	if(type.equals("csv")) chooser.addChoosableFileFilter(new OnlyCsvFilter());
    	else if(type.equals("bak")) chooser.addChoosableFileFilter(new OnlyBakFilter());
    	else if(type.equals("log")) chooser.addChoosableFileFilter(new OnlyLogFilter());
    	else if(type.equals("ini")) chooser.addChoosableFileFilter(new OnlyIniFilter());
        File dir = new File(path);
        chooser.setCurrentDirectory(dir);
        // Deletion uses the open-style dialog with only its title and button relabelled; this line
        // lets several files be chosen at once.
        chooser.setMultiSelectionEnabled(true);
        chooser.setDialogTitle("削除");
        chooser.setApproveButtonText("削除");
        int returnVal = chooser.showOpenDialog(dialog);
        File[] file = null;
        try {
        	// On cancel, null is returned rather than an empty array.
        	if(returnVal == JFileChooser.APPROVE_OPTION)
                file = chooser.getSelectedFiles();
        } catch(Exception e) {
        }
        return file;
    }

    // ＣＳＶ ファイルをフィルタ
    private static class OnlyCsvFilter extends FileFilter {
        public boolean accept(File f) {
            // Directories pass the filter so the user can still navigate into them.
            if (f.isDirectory()) return true;
            String fileName = f.getName();
            int extIndex = fileName.lastIndexOf(".");
            // Only the text from the last dot is compared. "a.b.csv" gives ".csv" and is accepted.
            // "x.csv.bak" gives ".bak" and is rejected. "csv" has no dot, so lastIndexOf returns
            // -1 and the name is rejected. "A.CSV" fails because the comparison is case-sensitive.
            if (extIndex >= 0 && fileName.substring(extIndex).equals(".csv")) return true;
            return false;
        }

        public String getDescription() {
            // This label is what the dialog shows in its file-type list.
            return "ＣＳＶ ファイル(*.csv)";
        }
    }
 // ＢＡＫ ファイルをフィルタ
    private static class OnlyBakFilter extends FileFilter {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String fileName = f.getName();
            int extIndex = fileName.lastIndexOf(".");
            // The same last-dot, case-sensitive rule as the CSV filter, applied to ".bak".
            if (extIndex >= 0 && fileName.substring(extIndex).equals(".bak")) return true;
            return false;
        }

        public String getDescription() {
            return "退避 データベース(*.bak)";
        }
    }
    
 // ＬＯＧ ファイルをフィルタ
    private static class OnlyLogFilter extends FileFilter {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String fileName = f.getName();
            int extIndex = fileName.lastIndexOf(".");
            // The same last-dot rule, applied to ".log".
            if (extIndex >= 0 && fileName.substring(extIndex).equals(".log")) return true;
            return false;
        }

        public String getDescription() {
            return "ＬＯＧ　ファイル(*.log)";
        }
    }
    
 // ＩＮＩ ファイルをフィルタ
    private static class OnlyIniFilter extends FileFilter {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String fileName = f.getName();
            int extIndex = fileName.lastIndexOf(".");
            // The same last-dot rule, applied to ".ini".
            if (extIndex >= 0 && fileName.substring(extIndex).equals(".ini")) return true;
            return false;
        }

        public String getDescription() {
            return "初期設定　ファイル(*.ini)";
        }
    }
}
