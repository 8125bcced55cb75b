/*
 * Command-line driver that opens one of three SelectFile dialogs chosen by the first argument,
 * passing the folder and type arguments, and prints what comes back.
 */
import java.io.File;
import java.util.Arrays;

import subroutine.SelectFile;

/**
 * SelectFile を呼び出す側の例
 */
public class SelectFileExample {
    public static void main(String[] args) {
        // Exactly three arguments are required; anything else prints usage and exits with status
        // 1.
        if(args.length != 3) {
            System.out.println("使い方: SelectFileExample <open|save|delete> <フォルダ> <種類>");
            System.exit(1);
        }
        SelectFile select = new SelectFile();
        if(args[0].equals("open")) {
            System.out.println(select.openFile(null, args[1], args[2]));
        } else if(args[0].equals("save")) {
            System.out.println(select.saveFile(null, args[1], args[2]));
        } else if(args[0].equals("delete")) {
            File[] files = select.deltFile(null, args[1], args[2]);
            // Wrapping the array in a list prints its files rather than an array reference; a
            // cancelled dialog prints null.
            System.out.println(files == null ? null : Arrays.asList(files));
        }
        // The explicit exit stops Swing threads from keeping the JVM alive after a dialog has been
        // shown.
        System.exit(0);
    }
}
