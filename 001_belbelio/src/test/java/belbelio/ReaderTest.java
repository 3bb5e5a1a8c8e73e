package belbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The reader's jobs: books made by MainStream, run by MicroEmulator as a phone runs them. */
public class ReaderTest {
    static final String END = "Конец файла";
    /** Two book entries, book0 and book1, of ANSI text. */
    static final String TEXT = MainStreamTest.text(100 * 1024);
    /** One page that ends at the text's last byte, so that '>' then shows an empty page. */
    static final String SENTENCE = "Жили были дед и баба, была у них курочка Ряба. Снесла курочка яичко, не простое, а золотое.";

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    static File ansiBook;
    /** The pages of ansiBook with the reader's first page size. */
    static List<String> PAGES;

    MIDlet reader;
    TextBox page;

    @BeforeClass
    public static void makeBooks() throws Exception {
        // MicroEmulator keeps its settings and file record stores under user.home
        System.setProperty("user.home", dir.newFolder("home").getPath());
        ansiBook = book("ansi", TEXT.getBytes("windows-1251"));
        ReaderTest first = new ReaderTest();
        first.start(ansiBook);
        PAGES = first.pageThrough();
    }

    /** A book made by the desktop program's own makeJarFile. */
    static File book(String name, byte[] text) throws Exception {
        File txt = dir.newFile(name + ".txt");
        Files.write(txt.toPath(), text);
        File book = new File(dir.getRoot(), name + ".jar");
        Method makeJarFile = MainStream.class.getDeclaredMethod("makeJarFile", File.class, File.class);
        makeJarFile.setAccessible(true);
        MainStream window = new MainStream();
        makeJarFile.invoke(window, txt, book);
        window.dispose();
        return book;
    }

    /** Starts the book's reader in MicroEmulator and waits for its first page, and for the display
     * to show it: the reader's first setCurrent only queues it, and would replace an alert shown before then. */
    void start(File book, String... options) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(options));
        args.add("--appclasspath");
        args.add(book.getPath());
        args.add("textreader.Text");
        Headless.main(args.toArray(new String[0]));
        reader = MIDletBridge.getCurrentMIDlet();
        page = (TextBox) get("get_textBox1");
        for (int i = 0; i < 200 && page.getString().startsWith("Wait"); i++) {
            Thread.sleep(50);
        }
        shows(page);
    }

    /** One of the reader's public get_ members. Each is asked for a few times a reader at most:
     * MicroEmulator's class loader cannot load the accessor that the JDK makes for a method called often. */
    Object get(String getter) throws Exception {
        return reader.getClass().getMethod(getter).invoke(reader);
    }

    String press(Command command, Displayable screen) {
        ((CommandListener) reader).commandAction(command, screen);
        return page.getString();
    }

    /** The pages that '>' shows from the first to "Конец файла". */
    List<String> pageThrough() throws Exception {
        Command next = (Command) get("get_pageDownCmd");
        List<String> pages = new ArrayList<>();
        for (String shown = page.getString(); !shown.equals(END); shown = press(next, page)) {
            pages.add(shown);
        }
        return pages;
    }

    /** The text as the reader shows it: line ends are spaces. */
    static String flat(String text) {
        return text.replace('\r', ' ').replace('\n', ' ');
    }

    static String joined(List<String> pages) {
        StringBuilder all = new StringBuilder();
        for (String shown : pages) {
            all.append(shown);
        }
        return all.toString();
    }

    /** Waits until the reader's display shows the screen. */
    void shows(Displayable screen) throws InterruptedException {
        for (int i = 0; i < 200 && Display.getDisplay(reader).getCurrent() != screen; i++) {
            Thread.sleep(50);
        }
        assertSame(screen, Display.getDisplay(reader).getCurrent());
    }

    /** Types the number into the form of the command and presses the form's command. */
    String goTo(String formCommand, String form, String field, String number, String command) throws Exception {
        Displayable screen = (Displayable) get(form);
        press((Command) get(formCommand), page);
        shows(screen);
        ((TextField) get(field)).setString(number);
        return press((Command) get(command), screen);
    }

    @Test
    public void startShowsTheFirstPageOfAnsiAndUnicodeBooksInCyrillic() throws Exception {
        start(ansiBook);
        assertEquals(PAGES.get(0), page.getString());
        assertTrue(PAGES.get(0).contains("Жили были дед и баба"));
        String unicode = MainStreamTest.text(8 * 1024);
        start(book("unicode", MainStreamTest.marked(unicode.getBytes("UTF-16LE"))));
        String first = page.getString();
        assertTrue(first.contains("Жили были дед и баба"));
        assertTrue(flat(unicode).startsWith(first));
    }

    @Test
    public void nextPageShowsAllTheTextAcrossBookEntriesThenTheEnd() throws Exception {
        start(ansiBook);
        List<String> pages = pageThrough();
        assertEquals(flat(TEXT), joined(pages));
        assertEquals(END, page.getString());
        int size = 0;
        for (String shown : pages) {
            size = Math.max(size, shown.length());
        }
        assertTrue(size > 84 && size <= 96);
    }

    @Test
    public void previousPageAcrossBookEntriesFromTheEndAndNotBeforeTheFirst() throws Exception {
        start(ansiBook);
        Command previous = (Command) get("get_prevCmd");
        assertEquals(PAGES.get(0), press(previous, page));
        Command next = (Command) get("get_pageDownCmd");
        int firstOfBook1 = 0;
        for (int offset = 0; offset < 64 * 1024; firstOfBook1++) {
            offset += PAGES.get(firstOfBook1).length();
            press(next, page);
        }
        assertEquals(PAGES.get(firstOfBook1), page.getString());
        assertEquals(PAGES.get(firstOfBook1 - 1), press(previous, page));
        assertEquals(PAGES.get(firstOfBook1 - 2), press(previous, page));
        while (!page.getString().equals(END)) {
            press(next, page);
        }
        assertEquals(PAGES.get(PAGES.size() - 1), press(previous, page));
        assertEquals(PAGES.get(PAGES.size() - 2), press(previous, page));
        start(book("sentence", SENTENCE.getBytes("windows-1251")));
        assertEquals("", press((Command) get("get_pageDownCmd"), page));
        assertEquals(SENTENCE, press((Command) get("get_prevCmd"), page));
    }

    @Test
    public void beginningShowsTheFirstPageFromTheSecondEntry() throws Exception {
        start(ansiBook);
        Command next = (Command) get("get_pageDownCmd");
        for (int i = 0; i < 1000; i++) {
            press(next, page);
        }
        assertEquals(PAGES.get(1000), page.getString());
        assertEquals(PAGES.get(0), press((Command) get("get_goToBegin"), page));
    }

    @Test
    public void goAheadFormGoesOverNPagesAndLeavesTheTextOnZeroOrExit() throws Exception {
        start(ansiBook);
        assertEquals(PAGES.get(3), goTo("get_goToAheadCmd", "get_gotoAheadForm", "get_goToAheadTextField", "2", "get_gotoAheadFormFindCmd"));
        shows(page);
        assertEquals(PAGES.get(3), goTo("get_goToAheadCmd", "get_gotoAheadForm", "get_goToAheadTextField", "0", "get_gotoAheadFormFindCmd"));
        assertEquals(PAGES.get(3), goTo("get_goToAheadCmd", "get_gotoAheadForm", "get_goToAheadTextField", "", "get_gotoAheadFormFindCmd"));
        assertEquals(PAGES.get(3), goTo("get_goToAheadCmd", "get_gotoAheadForm", "get_goToAheadTextField", "5", "get_gotoAheadFormExitCmd"));
        shows(page);
    }

    @Test
    public void goBackFormGoesOverNPagesBackAndNotBeforeTheFirst() throws Exception {
        start(ansiBook);
        Command next = (Command) get("get_pageDownCmd");
        for (int i = 0; i < 10; i++) {
            press(next, page);
        }
        assertEquals(PAGES.get(7), goTo("get_goToBackCmd", "get_gotoBackForm", "get_goToBackTextField", "2", "get_gotoBackFormFindCmd"));
        assertEquals(PAGES.get(7), goTo("get_goToBackCmd", "get_gotoBackForm", "get_goToBackTextField", "", "get_gotoBackFormFindCmd"));
        press((Command) get("get_goToBegin"), page);
        assertEquals(PAGES.get(0), goTo("get_goToBackCmd", "get_gotoBackForm", "get_goToBackTextField", "2", "get_gotoBackFormFindCmd"));
    }

    @Test
    public void earlierReaderTakesAnEmptyNumberKeepsItsPageOnResumeAndGoesBackFromAnEmptyPage() throws Exception {
        // the reader of 002_textreader as its build left it, with SENTENCE as its book0
        File earlier = dir.newFolder("earlier");
        Files.copy(Paths.get("../002_textreader/target/classes/textreader/Text.class"), dir.newFolder("earlier", "textreader").toPath().resolve("Text.class"));
        Files.write(new File(earlier, "book0").toPath(), SENTENCE.getBytes("windows-1251"));
        start(earlier);
        assertEquals(SENTENCE, goTo("get_goToAheadCmd", "get_gotoAheadForm", "get_goToAheadTextField", "", "get_gotoAheadFormFindCmd"));
        assertEquals("", press((Command) get("get_pageDownCmd"), page));
        assertEquals("", goTo("get_goToBackCmd", "get_gotoBackForm", "get_goToBackTextField", "", "get_gotoBackFormFindCmd"));
        MIDletAccess host = MIDletBridge.getMIDletAccess(reader);
        host.pauseApp();
        host.startApp();
        assertEquals("", page.getString());
        assertEquals(SENTENCE, press((Command) get("get_prevCmd"), page));
    }

    @Test
    public void moreAndFewerWordsChangeThePageWithinTheirBounds() throws Exception {
        start(ansiBook);
        Command more = (Command) get("get_moreWordsCmd");
        Command next = (Command) get("get_pageDownCmd");
        for (int i = 0; i < 70; i++) {
            press(more, page);
        }
        int length = press(next, page).length();
        assertTrue(length > 896 && length <= 1024);
        Command fewer = (Command) get("get_lessWordsCmd");
        for (int i = 0; i < 70; i++) {
            press(fewer, page);
        }
        length = press(next, page).length();
        assertTrue(length > 14 && length <= 16);
    }

    @Test
    public void helpShowsItsAlertOverTheText() throws Exception {
        start(ansiBook);
        Alert help = (Alert) get("get_helpAlert");
        press((Command) get("get_helpCmd"), page);
        shows(help);
        assertTrue(help.getString().contains("\">\" - Next page") && help.getString().contains("Следующая страница"));
        assertEquals(PAGES.get(0), page.getString());
    }

    @Test
    public void exitSavesThePageAndItsSizeForTheNextStart() throws Exception {
        start(ansiBook, "--rms", "file");
        Command more = (Command) get("get_moreWordsCmd");
        for (int i = 0; i < 4; i++) {
            press(more, page);
        }
        press((Command) get("get_goToBegin"), page);
        Command next = (Command) get("get_pageDownCmd");
        for (int i = 0; i < 3; i++) {
            press(next, page);
        }
        String left = page.getString();
        assertTrue(left.length() > 96);
        press((Command) get("get_forExitCmd"), page);
        start(ansiBook, "--rms", "file");
        assertEquals(left, page.getString());
    }
}
