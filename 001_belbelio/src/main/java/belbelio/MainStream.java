/*
 * Builds a Swing window that turns a chosen text file into a jar book by copying a reader jar
 * bundled on the classpath and adding the text to it. The user first picks the text file through
 * the open action, which only stores it in inputFile. The save action then asks for the output
 * name, prepares that file and passes both files to makeJarFile. makeJarFile sets the bundled
 * manifest's MIDlet-Name to the output's base name and copies every bundled entry. It then stores
 * the text in entries of about 64 KiB each, named book0, book1 and so on. Every button and menu
 * item shares one listener, actionPerformed, which picks its branch by comparing the event source
 * with the control fields.
 */
package belbelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The class is both the main window and the one ActionListener for its four toolbar buttons and
 * six menu items, so every control routes through actionPerformed and is told apart only by
 * reference comparison with these fields.
 */
class MainStream extends JFrame implements ActionListener {
    // main elements
    JMenuItem menuItemExit, menuItemOpen, menuItemSave, // menu elements
            menuItemHelpRus, menuItemHelpEng, menuItemAbout;
    JMenu menuFile, menuHelp;
    JMenuBar menuBar;
    JButton openButton, saveButton, exitButton, helpButton; //buttons
    JLabel label;
    /**
     * inputFile is set by the open action and kept across events; the save action reads it later,
     * so a book can only be built after a file has been opened. outputFile is replaced on each
     * approved save and gets ".jar" appended when the chosen name lacks it.
     */
    File inputFile, outputFile;
    /**
     * Two separate choosers, so each keeps its own current directory and filter between uses.
     */
    JFileChooser dialogIn = new JFileChooser();
    JFileChooser dialogOut = new JFileChooser();
    /**
     * Limits the open dialog to files ending in .txt; the bilingual description is what appears in
     * the chooser's filter list.
     */
    FileNameExtensionFilter inFilter = new FileNameExtensionFilter("Only txt files | Только текстовые файлы", "txt");
    FileNameExtensionFilter outFilter = new FileNameExtensionFilter("jar", "jar");
    // methods

    MainStream() {
        // Builds the whole UI and shows it: loads the frame icon and four button images from
        // classpath root resources, creates the toolbar and menus, registers this object on each
        // control, and makes the 700 by 320 frame visible as its last step.
        super();
        getContentPane().setBackground(Color.LIGHT_GRAY);
        dialogIn.setFileFilter(inFilter);
        dialogOut.setFileFilter(outFilter);
        InputStream in = getClass().getResourceAsStream("/book.gif");
        BufferedImage imageAppl = null;
        try {
            // If ImageIO cannot read the resource, the message is printed and the image stays
            // null, so the frame or button simply shows no picture while the program goes on.
            imageAppl = ImageIO.read(in);
        } catch (IOException e) {
            System.out.println("ImageIO.read exception");
        }
        this.setIconImage(imageAppl);
        super.setTitle(" MobiReader");
        BufferedImage imageOpen = null;
        BufferedImage imageSave = null;
        BufferedImage imageHelp = null;
        BufferedImage imageExit = null;
        // Closes the icon stream before the variable in is reassigned; the same read-then-close
        // pattern repeats for the open, save and help images.
        try {
            in.close();
        } catch (IOException e) {
            System.out.println("ImageIO.read exception");
        }
        in = getClass().getResourceAsStream("/open.gif");
        try {
            imageOpen = ImageIO.read(in);
        } catch (IOException e) {
            System.out.println("ImageIO.read exception");
        }
        try {
            in.close();
        } catch (IOException e) {
            System.out.println("ImageIO.read exception");
        }
        in = getClass().getResourceAsStream("/save.gif");
        try {
            imageSave = ImageIO.read(in);
        } catch (IOException e) {
            System.out.println("ImageIO.read exception");
        }
        try {
            in.close();
        } catch (IOException e) {
            System.out.println("ImageIO.read exception");
        }
        in = getClass().getResourceAsStream("/help.gif");
        try {
            imageHelp = ImageIO.read(in);
        } catch (IOException e) {
            System.out.println("ImageIO.read exception");
        }
        try {
            in.close();
        } catch (IOException e) {
            System.out.println("ImageIO.read exception");
        }
        in = getClass().getResourceAsStream("/exit.gif");
        try {
            imageExit = ImageIO.read(in);
        } catch (IOException e) {
            System.out.println("ImageIO.read exception");
        }
        // Each icon starts empty and gets its image through setImage; with a null image the button
        // has no picture but still fires its action.
        ImageIcon iconOpen = new ImageIcon();
        iconOpen.setImage(imageOpen);
        openButton = new JButton();
        openButton.addActionListener(this);
        openButton.setIcon(iconOpen);
        ImageIcon iconSave = new ImageIcon();
        iconSave.setImage(imageSave);
        saveButton = new JButton();
        saveButton.addActionListener(this);
        saveButton.setIcon(iconSave);
        ImageIcon iconHelp = new ImageIcon();
        iconHelp.setImage(imageHelp);
        helpButton = new JButton();
        helpButton.addActionListener(this);
        helpButton.setIcon(iconHelp);
        ImageIcon iconExit = new ImageIcon();
        iconExit.setImage(imageExit);
        exitButton = new JButton();
        exitButton.addActionListener(this);
        exitButton.setIcon(iconExit);
        // A fixed 30 by 30 preferred size keeps the four icon buttons square and equal in the
        // horizontal toolbar.
        openButton.setPreferredSize(new Dimension(30, 30));
        saveButton.setPreferredSize(new Dimension(30, 30));
        helpButton.setPreferredSize(new Dimension(30, 30));
        exitButton.setPreferredSize(new Dimension(30, 30));
        // set content panes
        getContentPane().setLayout(new BorderLayout());
        // The toolbar panel takes BorderLayout's north slot and the status label takes the centre.
        JPanel panelButtons = new JPanel();
        getContentPane().add("North", panelButtons);
        // BoxLayout along the X axis places the children left to right. Each button gets a 6-pixel
        // rigid gap before it, and the trailing horizontal glue absorbs the spare width, so the
        // buttons stay packed at the left edge when the frame is widened.
        BoxLayout layout = new BoxLayout(panelButtons, BoxLayout.X_AXIS);
        panelButtons.add(Box.createRigidArea(new Dimension(6, 0)));
        panelButtons.add(openButton);
        panelButtons.add(Box.createRigidArea(new Dimension(6, 0)));
        panelButtons.add(saveButton);
        panelButtons.add(Box.createRigidArea(new Dimension(6, 0)));
        panelButtons.add(helpButton);
        panelButtons.add(Box.createRigidArea(new Dimension(6, 0)));
        panelButtons.add(exitButton);
        panelButtons.add(Box.createHorizontalGlue());
        // The layout is installed after the children are added; BoxLayout only arranges them when
        // the panel is validated, so this order still works.
        panelButtons.setLayout(layout);
        // forLabel is declared near the end of the class, but instance field initializers run
        // before the constructor body, so its text is already set here.
        label = new JLabel(forLabel);
        getContentPane().add("Center", label);
        // set menu
        menuBar = new JMenuBar();
        menuFile = new JMenu("File | Файл");
        menuItemOpen = new JMenuItem("Open | Открыть");
        menuItemOpen.addActionListener(this);
        menuFile.add(menuItemOpen);
        menuItemSave = new JMenuItem("Save | Сохранить");
        menuItemSave.addActionListener(this);
        menuFile.add(menuItemSave);
        menuFile.addSeparator();
        menuItemExit = new JMenuItem("Exit | Выход");
        menuItemExit.addActionListener(this);
        menuFile.add(menuItemExit);
        menuBar.add(menuFile);
        // The leading spaces in the title push the Help menu away from File on the menu bar.
        menuHelp = new JMenu("      Help | Помощь");
        menuItemHelpRus = new JMenuItem("Помощь");
        menuItemHelpRus.addActionListener(this);
        menuItemHelpEng = new JMenuItem("Help");
        menuItemHelpEng.addActionListener(this);
        menuItemAbout = new JMenuItem("About | О программе");
        menuHelp.add(menuItemHelpRus);
        menuHelp.add(menuItemHelpEng);
        menuHelp.add(menuItemAbout);
        // Both the About item and the toolbar help button lead to the About dialog, not to the
        // help texts.
        menuItemAbout.addActionListener(this);
        menuBar.add(menuHelp);
        this.setJMenuBar(menuBar);
        // Closing the window ends the JVM, just as the Exit item and button do.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setSize(700, 320);
        this.setVisible(true);
    }

    public static void main(String[] args) {
        // The constructor makes the frame visible itself, so main only has to create it.
        new MainStream();
    }

    /**
     * Each branch is a separate if tested against evt.getSource(), and each control belongs to
     * exactly one branch, so one event runs at most one branch. The exit branch ends the JVM
     * through System.exit and does not return.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == menuItemExit || exitButton == evt.getSource()) { //  Exit
            System.exit(0);
        }
        if (evt.getSource() == menuItemOpen || evt.getSource() == openButton) { //  Open
            // The title, type, colours and inFilter are set again on every open, so the chooser
            // always shows the text-file setup.
            dialogIn.setDialogTitle("Open text file | Откройте текстовый файл");
            dialogIn.setDialogType(JFileChooser.OPEN_DIALOG);
            dialogIn.setBackground(Color.GRAY);
            dialogIn.setForeground(Color.GREEN);
            dialogIn.setFileFilter(inFilter);
            int r = dialogIn.showOpenDialog(this);
            // On cancel or error inputFile keeps its previous value, so an earlier selection stays
            // in effect.
            if (r == JFileChooser.APPROVE_OPTION) {
                inputFile = dialogIn.getSelectedFile();
            }
        }
        if (evt.getSource() == menuItemSave || evt.getSource() == saveButton) { //  Save
            dialogOut.setDialogTitle("Set mobile book's name and save | Задать имя мобильной книги и сохранить");
            dialogOut.setDialogType(JFileChooser.SAVE_DIALOG);
            dialogOut.setBackground(Color.GRAY);
            dialogOut.setForeground(Color.GREEN);
            int r = dialogOut.showSaveDialog(this);
            if (r == JFileChooser.APPROVE_OPTION) {
                outputFile = dialogOut.getSelectedFile();
                // If no text file was opened yet, the save ends here silently, without any
                // message.
                if (outputFile == null || inputFile == null) {
                    return;
                }
                // Covers a file that was deleted after it was chosen, or a name typed into the
                // chooser that does not exist.
                if (!inputFile.exists()) {
                    JOptionPane.showMessageDialog(this, "TXT file is not selected | Нет входного текстового файла", "Error! | Ошибка!", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Example: typing "story" in /home/u gives /home/u/story.jar, while "story.jar" is
                // kept as typed.
                String fullPath = outputFile.getAbsolutePath();
                if (!fullPath.endsWith(".jar")) {
                    fullPath += ".jar";
                }
                outputFile = new File(fullPath);
                // Any file at that path is removed and an empty one is created. A failed
                // createNewFile is only printed, so the exists check below decides whether the
                // save goes on.
                outputFile.delete();
                outputFile.setWritable(true);
                try {
                    outputFile.createNewFile();
                } catch (IOException e) {
                    System.out.println("FileNotFoundException");
                }
                if (!outputFile.exists()) {
                    JOptionPane.showMessageDialog(this, "File can't to be created | Файл не может быть создан", "Error!Ошибка!", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The label change and makeJarFile both run inside this listener on the event
                // dispatch thread. The window therefore stops responding until the jar is written,
                // and the modal notice is shown before the work starts.
                label.setText("    Ждите   Wait");
                JOptionPane.showMessageDialog(this, "The mobile book will be now created, it can to take some time  |  Сейчас будет создана мобильная книга, это может потребовать некоторое время", "", JOptionPane.INFORMATION_MESSAGE);
                try {
                    // Only FileNotFoundException reaches this handler; other I/O errors are
                    // printed inside makeJarFile, and the success message is still shown
                    // afterwards.
                    makeJarFile(inputFile, outputFile);
                } catch (FileNotFoundException e) {
                    System.out.println("Zhopa in creating jar file");
                    label.setText(forLabel);
                    return;
                }
                JOptionPane.showMessageDialog(this, "The mobile book is created  |  Мобильная книга создана", "", JOptionPane.INFORMATION_MESSAGE);
                label.setText(forLabel);
            }
        }
        // The two help items show the long russHelp and engHelp strings in an information dialog.
        if (evt.getSource() == menuItemHelpRus) { //  help Rus
            JOptionPane.showMessageDialog(this, russHelp, " Помощь", JOptionPane.INFORMATION_MESSAGE);
        }
        if (evt.getSource() == menuItemHelpEng) { //  help Eng
            JOptionPane.showMessageDialog(this, engHelp, " Help", JOptionPane.INFORMATION_MESSAGE);
        }
        if (evt.getSource() == menuItemAbout || evt.getSource() == helpButton) { //  About
            // The About dialog shows the English text, then the Russian text, then a trailing
            // line.
            JOptionPane.showMessageDialog(this, engAbout + "\n" + rusAbout + "\n  2007 ", "About | О программе", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Writes the book jar in a fixed order: open the text file, open the bundled jar and take its
     * manifest, rename the MIDlet, open the output, copy the bundled entries, then add the text.
     * FileNotFoundException is thrown only when the text file or the output file cannot be opened.
     * Any other IOException is printed, and the method goes on with the next step.
     */
    private void makeJarFile(File txtFile, File jarFile) throws FileNotFoundException {
        int ret;
        FileInputStream inTxt;
        FileOutputStream jarOut = null;
        try {
            // The text file is opened first, so a missing input fails before the output stream
            // exists, and the output stays as the empty file the caller created.
            inTxt = new FileInputStream(txtFile);
        } catch (FileNotFoundException e) {
            System.out.println("FileNotFoundException");
            throw e;
        }
        InputStream jarIn = getClass().getResourceAsStream("/MobiReader.jar");
        // One 4096-byte buffer serves the entry copy, the byte-order-mark check and the text copy.
        byte[] byteArray = new byte[4096];
        JarInputStream jarInStream = null;
        JarOutputStream jarOutStream = null;
        try {
            // JarInputStream reads the manifest at its start and does not return it again from
            // getNextJarEntry when it comes first. The manifest therefore reaches the output only
            // through the JarOutputStream constructor below.
            jarInStream = new JarInputStream(jarIn);
        } catch (IOException e) {
            System.out.println("IOException");
        }
        Manifest manifest = jarInStream.getManifest();
        Attributes attributes = manifest.getMainAttributes();
        // Example: an output file named "war_and_peace.jar" gives the MIDlet-Name "war_and_peace";
        // when called from the save action the name always ends in ".jar".
        String midletName = jarFile.getName();
        if (midletName.endsWith(".jar")) {
            midletName = midletName.substring(0, midletName.length() - 4);
        }
        // The attribute must change before the JarOutputStream is built, because that constructor
        // writes the manifest as the first entry right away.
        attributes.putValue("MIDlet-Name", midletName);
        try {
            jarOut = new FileOutputStream(jarFile);
        } catch (FileNotFoundException e) {
            System.out.println("FileNotFoundException");
            throw e;
        }
        try {
            jarOutStream = new JarOutputStream(jarOut, manifest);
        } catch (IOException e) {
            System.out.println("IOException");
        }
        // Each entry is handed to putNextEntry as it was read, so its name and metadata carry over
        // into the new jar.
        JarEntry jarEntry = null;
        // copy every entry of the reader jar into the new book
        entries:
        while (true) {
            try {
                // A null from getNextJarEntry means the bundled jar has no more entries, which
                // ends the copy.
                jarEntry = jarInStream.getNextJarEntry();
            } catch (IOException e) {
                System.out.println("IOException");
            }
            if (jarEntry == null) {
                break;
            }
            try {
                jarOutStream.putNextEntry(jarEntry);
            } catch (IOException e) {
                System.out.println("IOException");
            }
            while (true) {
                ret = -1;
                // Regular entries are copied buffer by buffer; read on a JarInputStream returns -1
                // at the end of the current entry, not at the end of the whole jar.
                if (!jarEntry.isDirectory()) {
                    try {
                        ret = jarInStream.read(byteArray);
                    } catch (IOException e) {
                        System.out.println("IOException");
                    }
                    // At the end of an entry, continue entries jumps to the outer loop, which
                    // fetches and opens the next entry.
                    if (ret < 0) {
                        if (jarEntry == null) {
                            break;
                        }
                        continue entries;
                    }
                    try {
                        jarOutStream.write(byteArray, 0, ret);
                    } catch (IOException e) {
                        System.out.println("IOException");
                    }
                } else {
                    try {
                        // Directory entries carry no data, so this branch fetches the following
                        // entry straight away. The next inner pass checks again whether that entry
                        // is a directory or a file.
                        jarEntry = jarInStream.getNextJarEntry();
                    } catch (IOException e) {
                        System.out.println("IOException");
                    }
                    if (jarEntry == null) {
                        break;
                    }
                    try {
                        jarOutStream.putNextEntry(jarEntry);
                    } catch (IOException e) {
                        System.out.println("IOException");
                    }
                }
            }
            // Reached only when the directory branch hit the end of the jar; it leaves the outer
            // loop as well.
            break;
        }
        // summ counts the bytes written to the current book entry, and numberFile holds the suffix
        // for the next entry name.
        long summ = 0L;
        String strBook = new String("book");
        int numberFile = 0;
        // The first text entry is book0; the post-increment leaves 1 for the next name.
        jarEntry = new JarEntry(strBook + String.valueOf(numberFile++));
        try {
            jarOutStream.putNextEntry(jarEntry);
        } catch (IOException e) {
            System.out.println("IOException");
        }
        try {
            // Reads the first two bytes to look for the UTF-16 little-endian byte order mark FF
            // FE.
            ret = inTxt.read(byteArray, 0, 2);
        } catch (IOException e) {
            System.out.println("IOException");
        }
        // When the mark is present, the stream stays positioned after it, so the mark is not
        // copied and the text starts at byte 2. Otherwise the file is opened again from the start,
        // so those two bytes are not lost.
        if (byteArray[0] == (byte) 0xff && byteArray[1] == (byte) 0xfe) {
        } else { //  if not Unicode => create new copy of the stream
            try {
                inTxt = new FileInputStream(txtFile);
            } catch (FileNotFoundException e) {
                System.out.println("FileNotFoundException");
                throw e;
            }
        }//   end else
        // Copies the text in buffer-sized chunks; a read or write failure ends the copy and keeps
        // what was already written.
        while (true) {
            try {
                ret = inTxt.read(byteArray);
            } catch (IOException e) {
                System.out.println("IOException");
                break;
            }
            if (ret < 0) {
                break;
            }
            try {
                jarOutStream.write(byteArray, 0, ret);
            } catch (IOException e) {
                System.out.println("IOException books write");
                break;
            }
            summ += ret;
            // Once 65536 bytes have gone into an entry, a new entry is started, which also closes
            // the previous one. With full 4096-byte reads that happens after 16 reads. For
            // example, a 150000-byte file without the mark gives book0 and book1 of 65536 bytes
            // each and book2 of 18928 bytes.
            if (summ >= 64 * 1024) {
                summ = 0;
                jarEntry = new JarEntry(strBook + String.valueOf(numberFile++));
                try {
                    jarOutStream.putNextEntry(jarEntry);
                } catch (IOException e) {
                    System.out.println("IOException");
                    break;
                }
            }
        }
        try {
            // Finishes the last book entry before the streams are closed.
            jarOutStream.closeEntry();
        } catch (IOException e) {
            System.out.println("IOException");
        }
        try {
            jarInStream.close();
        } catch (IOException e) {
            System.out.println("IOException");
        }
        try {
            // Closing the JarOutputStream writes the zip central directory that readers need to
            // list the entries. It also closes jarOut underneath, so the later jarOut.close has
            // nothing left to flush.
            jarOutStream.close();
        } catch (IOException e) {
            System.out.println("IOException");
        }
        try {
            // Closes whichever text stream was read last, the reopened one when the file had no
            // byte order mark.
            inTxt.close();
        } catch (IOException e) {
            System.out.println("IOException");
        }
        try {
            jarOut.close();
        } catch (IOException e) {
            System.out.println("IOException");
        }
    }

    /**
     * Russian help text shown by the Russian help item. Its \n breaks become separate lines in the
     * message dialog.
     */
    String russHelp =
            "                                                                   MobiReader\n" +
                    "Программа MobiReader позволяет создавать из текстовых файлов, книги для мобильных телефонов, смартфонов и других мобильных устройств, \n" +
                    "поддерживающих JAVA MIDP1.0 или выше. \n" +
                    "Для примера, вы можете конвертировать любой текстовый файл на вашем компьютере в книгу для мобильного телефона, \n" +
                    "загрузить её в свой телефон и читать её на вашем мобильном \n" +
                    "телефоне в поездках, походах и в других обстоятельствах, когда у вас нет под рукой компьютера.\n" +
                    "Программа MobiReader бесплатна (лицензия на бесплатный интеллектуальный продукт: GPL2).\n" +
                    "Программа MobiReader полностью написана на JAVA, таким образом, она будет работать на любой платформе и операционной системе, \n" +
                    "имеющей JAVA, версии 1.6 или выше. Если у вас не установлен JAVA версии 1.6 или выше, вы можете загрузить его \n" +
                    "для вашей операционной системы с сайта http://www.java.com или http://www.sun.com\n" +
                    "После запуска программы, откройте с помощью пункта меню «Открыть» или соответствующей кнопки, текстовый файл, \n" +
                    "который вы хотите преобразовать в книгу для мобильного устройства.\n" +
                    "Внимание!\n" +
                    "Для русского и английского текстов, текстовый файл может быть в любом из двух форматов — Unicode или ANSI. \n" +
                    "Для русского языка формат ANSI может быть известен как Windows Cyrillic. \n" +
                    "Если используется другой язык — текстовый файл может быть только в формате Unicode. \n" +
                    "Для перевода сложного текстового файла (например формата doc) в текстовый файл формата Unicode, \n" +
                    "можно воспользоваться такими программами как OpenOffice Writer или Microsoft Word.\n" +
                    "Затем с помощью пункта меню «Сохранить» или соотвествующей кнопки задайте имя книги для мобильного устройства. Сохраните. \n" +
                    "Созданный файл книги для мобильного устройства будет иметь расширение jar. \n" +
                    "Затем, полученную книгу, загрузите в мобильное устройство (в сотовых телефонах обычно нужно загружать в раздел «Приложения»). \n" +
                    "Запустите книгу. Для навигации по книге используйте \n" +
                    "пункты командного меню '>', '<', '>>', '<<', '|<<'. \n" +
                    "Для подробного ознакомления с этими и другими командами, выберите команду '?'.\n" +
                    "Короткое описание команд, встроенных в книгу для мобильного устройства:\n" +
                    "«>» - перейти на следующую страницу.\n" +
                    "«<» - вернуться на предыдущую страницу.\n" +
                    "«>>» - перейти на N страниц вперёд. Количество страниц задаётся в отдельной форме.\n" +
                    "«<<» - вернутся на N страниц назад. Количество страниц задаётся в отдельной форме.\n" +
                    "«|<<» - вернуться в начало.\n" +
                    "«[abcd]» - увеличить количество слов на странице. Если слова начинают пропадать, необходимо уменьшить количество слов на странице.\n" +
                    "«[ab]» - уменьшить количество слов на странице.\n" +
                    "«?» - читать помощь.\n" +
                    "«x» - закрыть книгу.\n" +
                    "Настройка количества слов на страницу, нужна для удобного чтения, чтобы не листать чаще маленькие страницы.\n" +
                    "При выходе из книги, (команда «x») текущая страница сохраняется и при следующем входе в книгу, \n" +
                    "чтение продолжается с последней прочитанной страницы. \n" +
                    "При этом необходимо помнить, что при изменении количества слов на странице, \n" +
                    "посредством команд «[abcd]» или «[ab]», количество страниц в книге меняется и поэтому, если вы меняли количество слов на странице, \n" +
                    "затем закрыли книгу и снова открыли, вы можете оказаться не на последней прочитанной вами странице. \n" +
                    "Поэтому советую настраивать количество слов на страницу в самом начале чтения книги. ";
    /**
     * English help text shown by the Help item, with the same layout as russHelp.
     */
    String engHelp =
            "                                                                   MobiReader\n" +
                    "Program MobiReader allows to create from text files, the book for mobile phones, smartfones and other mobile devices, \n" +
                    "supporting JAVA MIDP1.0 or above. \n" +
                    "For an example, you can convert any text file on your computer in the book for a mobile phone, \n" +
                    "to load it into phone and to read it on your mobile phone on trips, campaigns " +
                    "and in other circumstances when you do not have near at hand computer.\n" +
                    "Program MobiReader is free-of-charge (the license for a free-of-charge intellectual product: GPL2).\n" +
                    "Program MobiReader is completely written on JAVA, thus, it will work on any platform and operational system, \n" +
                    "having JAVA, versions 1.6 or above. If at you it is not installed JAVA versions 1.6 or above, you can load it\n" +
                    "for yours OS from a site http://www.java.com or http://www.sun.com\n" +
                    "After start of the program, open by means of item of the menu \"Open\" or the corresponding button, a text file, \n" +
                    "which you wish to transform to the book for the mobile device.\n" +
                    "Attention!\n" +
                    "For Russian and English of texts, the text file can be in any of two formats - Unicode or ANSI. \n" +
                    "For Russian format ANSI can be known as Windows Cyrillic. \n" +
                    "If other language is used - the text file can be only in format Unicode. \n" +
                    "For translation of a complex text file (for example a format doc) in a text file of format Unicode, \n" +
                    "It is possible to take advantage of such programs as OpenOffice Writer or Microsoft Word.\n" +
                    "Then by means of item of the menu \"Save\" or corresponding buttons set a name of the book for the mobile device and save mobile book. \n" +
                    "The created file of the book for the mobile device will have expansion jar. \n" +
                    "Then, the received book, load into the mobile device (in cellular telephones it is usually necessary to load into section of \"Application\"). \n" +
                    "Start the book. For navigation under the book use \n" +
                    "items of the command menu '> ', ' <', '>> ', ' <<', ' | <<'. \n" +
                    "For detailed acquaintance with these and other commands, choose a command '? '.\n" +
                    "The short description of the commands which have been built in the book for the mobile device:\n" +
                    "«>» - to pass to following page.\n" +
                    "«<» - to return on the previous page.\n" +
                    "«>> » - to pass on N pages forward. The quantity of pages is set in the separate form.\n" +
                    "« <<» - will return on N pages back. The quantity of pages is set in the separate form.\n" +
                    "« | <<» - to return to the beginning.\n" +
                    "«[abcd]» - to increase quantity of words on page. If words start to vanish, it is necessary to reduce quantity of words on page.\n" +
                    "«[ab]» - to reduce quantity of words on page.\n" +
                    "«?» - to read the help.\n" +
                    "«x» - to close the book.\n" +
                    "Adjustment of quantity of words for page, is necessary for convenient reading to not thumb through more often small pages.\n" +
                    "At an exit from the book, (a command «x») the current page is kept and at a following entrance in the book, \n" +
                    "reading proceeds from last read through page. \n" +
                    "Thus it is necessary to remember, that at change of quantity of words on page, \n" +
                    "by means of commands «[abcd]» or «[ab]», the quantity of pages in the book varies and consequently " +
                    "if you changed quantity of words on page, \n" +
                    "then have closed the book and have again opened, you can appear not on last page read through by you. \n" +
                    "Therefore I advise to set up quantity of words on page right at the beginning of reading the book. ";
    /**
     * Russian about text, shown after engAbout in the About dialog.
     */
    String rusAbout =
            "  Автор: Иванов Иван <author@mail.example>\n" +
                    "  г.Энск\n" +
                    "  Вы можете пользоваться данной программой в соответсвии\n" +
                    "  с GPL2 лицензией\n" +
                    "  --------------------------------------------------------------------------\n" +
                    "  Все права защищены.";
    /**
     * English about text, shown first in the About dialog.
     */
    String engAbout =
            "  Author:       Ivanov Ivan <author@mail.example>\n" +
                    " \n" +
                    "  This program is free software; you can redistribute it and/or modify\n" +
                    "  it under the terms of the GNU General Public License as published by\n" +
                    "  the Free Software Foundation; either version 2 of the License, or\n" +
                    "  (at your option) any later version.\n" +
                    " --------------------------------------------------------------------------\n" +
                    "  All rights reserved.\n ";
    /**
     * Idle text of the status label. It is set at start-up and restored after a save finishes or
     * fails with FileNotFoundException.
     */
    String forLabel = "      Программа готова к работе\n" +
            "      The program is ready to work";
}
