/*
 * Pages through a text book stored as numbered resources named "/book0", "/book1" and so on,
 * showing one page at a time in a TextBox and keeping the reading position in a record store
 * between runs. Resources can only be read forwards, so every backward move reopens a file and
 * silently reads pages up to the wanted one through readAndDisplayText(false). numberFile,
 * numberPages, filesEnd and the open stream in are shared by every navigation method: numberFile
 * is one more than the index of the open file, and numberPages counts the pages already read from
 * it. startApp must first count the files, detect one- or two-byte text and restore the saved
 * position before the first page is read.
 */
package textreader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * ARRAY_SIZE is the page length in characters; the page commands keep it between 16 and 1024, and
 * the byte and char buffers and the TextBox are sized for that maximum.
 */
public class Text extends MIDlet implements CommandListener {
    //размер буфера
    int ARRAY_SIZE = 96;
    /**
     * readAndDisplayText puts this marker in the TextBox when no further file exists, and the "<"
     * command compares the shown text against it to know it must jump to the last page.
     */
    final String endsFile = new String("Конец файла");
    private Command forExitCmd;
    private Command pageDownCmd;
    private TextBox textBox1;
    private Command goToBegin;
    private Command prevCmd;
    private Command moreWordsCmd;
    private Command lessWordsCmd;
    private Command pageDown10Cmd;
    private Command prev10Cmd;
    private Command goToAheadCmd;
    private Form gotoAheadForm;
    private Command gotoAheadFormExitCmd;
    private TextField goToBackTextField;
    private Command gotoAheadFormFindCmd;
    private Command helpCmd;
    private Alert helpAlert;
    private Command goToBackCmd;
    private Form gotoBackForm;
    private Command gotoBackFormExitCmd;
    private Command gotoBackFormFindCmd;
    private TextField goToAheadTextField;
    private Ticker tickerGoAheadForm;
    private Ticker tickerGoToBackForm;

    /**
     * Handles the commands of the reader screen and of the go-to forms.
     */
    public void commandAction(Command command, Displayable displayable) {
        // Snapshot of the position taken before any command changes it.
        backNumberFile = numberFile;
        backNumberPages = numberPages;
        backFilesEnd = filesEnd;
        // The same listener serves the reader screen and both go-to forms, so the source screen is
        // checked before the command.
        if (displayable == textBox1) {
            if (command == forExitCmd) {
                exitMIDlet();
            } else if (command == pageDownCmd) {
                // Reads and shows the next page, opening the next file first if the current one
                // has ended.
                readAndDisplayText(true);
           }else if (command == goToBegin) {
                // With numberFile at 0 and filesEnd set, the next read reopens "/book0" and shows
                // its first page.
                numberFile = 0;
                filesEnd = true;
                readAndDisplayText(true);
             }else if (command == prevCmd) {
                // numberFile below 2 means "/book0" is open, and numberPages below 2 means its
                // first page is shown, so there is nothing before it.
                if ((numberPages < 2)&&(numberFile < 2))
                   return;
                // After the end marker the stream is already closed, so the previous page is
                // rebuilt by reading the whole last file again.
                if (endsFile.equals(textBox1.getString())) {
                    goToLastPage();
                    return;
                } else {
                   // rewindPrevPage leaves the stream just before the previous page, and this read
                   // shows it.
                   rewindPrevPage();
                   readAndDisplayText(true);
                }   
           } else if (command == moreWordsCmd) {
                // The step of 16 stops at 1024, the size of strArray and of the TextBox; in
                // two-byte mode that is 2048 bytes, the size of array.
                if (ARRAY_SIZE <= 1008) {
                   ARRAY_SIZE += 16;
                }
           } else if (command == lessWordsCmd) {
                // Below 32 the step would go under 16, so the smallest page is 16 characters.
                if (ARRAY_SIZE >= 32)
                   ARRAY_SIZE -= 16;
          } else if (command == goToAheadCmd) {
              getDisplay ().setCurrent(get_gotoAheadForm ());
          } else if (command == helpCmd) {
              // The alert returns to the reader screen when dismissed or after its timeout.
              getDisplay ().setCurrent(get_helpAlert(), get_textBox1());
          } else if (command == goToBackCmd) {
              getDisplay ().setCurrent(get_gotoBackForm ());
          }
        } else if (displayable == gotoAheadForm ) {
              if (command == gotoAheadFormExitCmd ) {
                  getDisplay ().setCurrent(get_textBox1 ());
              } else if (command == gotoAheadFormFindCmd ) {
                  // The field is numeric, so the text is empty or digits only, and an empty field
                  // is treated as zero pages.
                  stringGoto = goToAheadTextField.getString ();
                  getDisplay ().setCurrent(get_textBox1 ());
                  /**Converting stringGoto to numberGoto*/
                  int number = stringGoto.length() == 0 ? 0 : Integer.parseInt(stringGoto);
                  // Zero pages leaves the position and the shown page unchanged.
                  if (number == 0)
                     return;
                  // Each silent read skips one page, and a result of -1 means there is no further
                  // file, so the loop ends early at the end of the book.
                  for (int i=0; i<number; i++)
                      if (readAndDisplayText(false) < 0)
                          break;
                  // Shows the page after the skipped ones, or the end marker if the book ran out.
                  readAndDisplayText(true);
              }
        } else if (displayable == gotoBackForm) {
              if (command == gotoBackFormExitCmd) {
                  getDisplay ().setCurrent(get_textBox1 ());
              } else if (command == gotoBackFormFindCmd) {
                  stringGoto = goToBackTextField.getString ();
                  getDisplay ().setCurrent(get_textBox1 ());
                  // Same start-of-book guard as the "<" command.
                  if ((numberPages < 2)&&(numberFile < 2))
                        return;
                  /**Converting stringGoto to numberGoto*/
                  int number = stringGoto.length() == 0 ? 0 : Integer.parseInt(stringGoto);
                  if (number == 0)
                       return;
                  // Each call moves back one step, and a false result means the start of the book
                  // or a missing file stopped the rewind.
                  for (int i=0; i<number; i++) {
                     if (!rewindPrevPage())
                         break;
                  }
                  readAndDisplayText(true);
              }
        }
    }

    /**
     * Initializes the application.
     * It is called once from <code>startApp</code> when the MIDlet is started.
     */
    private void initialize() {
       // Shows the TextBox, which still holds its waiting text until startApp reads the first
       // page.
       getDisplay().setCurrent (get_textBox1 ());
    }

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay () {
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        // destroyApp writes the reading position to the record store before the platform is told
        // the MIDlet has ended.
        getDisplay ().setCurrent (null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Returns an initiliazed instance of textBox1 component.
     * @return the initialized component instance
     */
    public TextBox get_textBox1() {
        if (textBox1 == null) {
            // The 1024-character limit matches strArray and the largest page the commands allow.
            textBox1 = new TextBox("Mobi Reader", "Wait \u0416\u0434\u0438\u0442\u0435", 1024, 0);
            textBox1.addCommand(get_forExitCmd());
            textBox1.addCommand(get_pageDownCmd());
            textBox1.addCommand(get_goToBegin());
            textBox1.addCommand(get_prevCmd());
            textBox1.addCommand(get_moreWordsCmd());
            textBox1.addCommand(get_lessWordsCmd());
            
            textBox1.addCommand(get_goToAheadCmd());
            textBox1.addCommand(get_helpCmd());
            textBox1.addCommand(get_goToBackCmd());
            
            textBox1.setCommandListener(this);
        }
        return textBox1;
    }

    /**
     * Returns an initiliazed instance of pageDownCmd component.
     * @return the initialized component instance
     */
    public Command get_pageDownCmd() {
        if (pageDownCmd == null) {
            pageDownCmd = new Command(">", Command.EXIT, 1);
        }
        return pageDownCmd;
    }

    /**
     * Returns an initiliazed instance of forExitCmd component.
     * @return the initialized component instance
     */
    public Command get_forExitCmd() {
        if (forExitCmd == null) {
            forExitCmd = new Command("x", Command.OK, 10);
        }
        return forExitCmd;
    }

    /**
     * Returns an initiliazed instance of goToBegin component.
     * @return the initialized component instance
     */
    public Command get_goToBegin() {
        if (goToBegin == null) {
            goToBegin = new Command("|<<", Command.OK, 4);
        }
        return goToBegin;
    }

    /**
     * Returns an initiliazed instance of prevCmd component.
     * @return the initialized component instance
     */
    public Command get_prevCmd() {
        if (prevCmd == null) {
            prevCmd = new Command("<", Command.OK, 2);
        }
        return prevCmd;
    }

    /**
     * Returns an initiliazed instance of moreWordsCmd component.
     * @return the initialized component instance
     */
    public Command get_moreWordsCmd() {
        if (moreWordsCmd == null) {
            moreWordsCmd = new Command("[abcd]", Command.OK, 7);
        }
        return moreWordsCmd;
    }

    /**
     * Returns an initiliazed instance of lessWordsCmd component.
     * @return the initialized component instance
     */
    public Command get_lessWordsCmd() {
        if (lessWordsCmd == null) {
            lessWordsCmd = new Command("[ab]", Command.OK, 8);
        }
        return lessWordsCmd;
    }

    /**
     * Returns an initiliazed instance of pageDown10Cmd component.
     * @return the initialized component instance
     */
    public Command get_pageDown10Cmd() {
        if (pageDown10Cmd == null) {
            pageDown10Cmd = new Command(">>", Command.OK, 8);
        }
        return pageDown10Cmd;
    }

    /**
     * Returns an initiliazed instance of prev10Cmd component.
     * @return the initialized component instance
     */
    public Command get_prev10Cmd() {
        if (prev10Cmd == null) {
            prev10Cmd = new Command("<<", Command.OK, 9);
        }
        return prev10Cmd;
    }

    /**
     * Returns an initiliazed instance of goToAheadCmd component.
     * @return the initialized component instance
     */
    public Command get_goToAheadCmd() {
        if (goToAheadCmd == null) {
            goToAheadCmd = new Command(">>", Command.OK, 5);
        }
        return goToAheadCmd;
    }

    /**
     * Returns an initiliazed instance of helpAlert component.
     * @return the initialized component instance
     */
    public Alert get_helpAlert() {
        if (helpAlert == null) {
            helpAlert = new Alert("?", "English:\n\">\" - Next page, \"x\" - Exit, \"<\" - Previous page, \"|<<\" - To beginning, \"[abcd]\" - More words on page (if words start to vanish - reduce quantity of words on page), \"[ab]\" - Less words on page, \">>\" - Go over N pages ahead, \"<<\" - Go over N pages backward, \"?\" - Help\n\n" + 
                "Русский:\n\">\" - Следующая страница, \"x\" - Выход, \"<\" - Предыдущая страница, \"|<<\" - В начало, \"[abcd]\" - Больше слов на странице (если слова начинают пропадать - уменьшите количество слов на странице), \"[ab]\" - Меньше слов на странице, \">>\" - перейти через N страниц вперед, \"<<\" - перейти через N страниц назад, \"?\" - Помощь\n\n" + 
                "Author: Petrov Ivan <author@mail.example>, Sample city, GPL2 license.\n" + 
                "Автор: Петров Иван, e-mail: author@mail.example, г.Примерск, лицензия на программу - GPL2\n\n", null, null);
            // The help text stays up for 60 seconds unless the user dismisses it first.
            helpAlert.setTimeout(60000);
        }
        return helpAlert;
    }

    /**
     * Returns an initiliazed instance of goToBackCmd component.
     * @return the initialized component instance
     */
    public Command get_goToBackCmd() {
        if (goToBackCmd == null) {
            goToBackCmd = new Command("<<", Command.OK, 6);
        }
        return goToBackCmd;
    }

    /**
     * Returns an initiliazed instance of gotoBackForm component.
     * @return the initialized component instance
     */
    public Form get_gotoBackForm() {
        if (gotoBackForm == null) {
            // The back form holds only the page-count field, and this MIDlet is its command
            // listener.
            gotoBackForm = new Form("<<", new Item[] { get_goToBackTextField() });
            gotoBackForm.addCommand(get_gotoBackFormExitCmd());
            gotoBackForm.addCommand(get_gotoBackFormFindCmd());
            gotoBackForm.setCommandListener(this);
            gotoBackForm.setTicker(get_tickerGoToBackForm());
        }
        return gotoBackForm;
    }

    /**
     * Returns an initiliazed instance of gotoBackFormExitCmd component.
     * @return the initialized component instance
     */
    public Command get_gotoBackFormExitCmd() {
        if (gotoBackFormExitCmd == null) {
            gotoBackFormExitCmd = new Command("x", Command.EXIT, 1);
        }
        return gotoBackFormExitCmd;
    }

    /**
     * Returns an initiliazed instance of gotoBackFormFindCmd component.
     * @return the initialized component instance
     */
    public Command get_gotoBackFormFindCmd() {
        if (gotoBackFormFindCmd == null) {
            gotoBackFormFindCmd = new Command("<<", Command.OK, 2);
        }
        return gotoBackFormFindCmd;
    }

    /**
     * Returns an initiliazed instance of gotoAheadForm component.
     * @return the initialized component instance
     */
    public Form get_gotoAheadForm() {
        if (gotoAheadForm == null) {
            gotoAheadForm = new Form(">>", new Item[] { get_goToAheadTextField() });
            gotoAheadForm.addCommand(get_gotoAheadFormExitCmd());
            gotoAheadForm.addCommand(get_gotoAheadFormFindCmd());
            gotoAheadForm.setCommandListener(this);
            gotoAheadForm.setTicker(get_tickerGoAheadForm());
        }
        return gotoAheadForm;
    }

    /**
     * Returns an initiliazed instance of gotoAheadFormExitCmd component.
     * @return the initialized component instance
     */
    public Command get_gotoAheadFormExitCmd() {
        if (gotoAheadFormExitCmd == null) {
            gotoAheadFormExitCmd = new Command("x", Command.EXIT, 1);
        }
        return gotoAheadFormExitCmd;
    }

    /**
     * Returns an initiliazed instance of gotoAheadFormFindCmd component.
     * @return the initialized component instance
     */
    public Command get_gotoAheadFormFindCmd() {
        if (gotoAheadFormFindCmd == null) {
            gotoAheadFormFindCmd = new Command(">>", Command.OK, 2);
        }
        return gotoAheadFormFindCmd;
    }

    /**
     * Returns an initiliazed instance of helpCmd component.
     * @return the initialized component instance
     */
    public Command get_helpCmd() {
        if (helpCmd == null) {
            helpCmd = new Command("?", Command.HELP, 9);
        }
        return helpCmd;
    }

    /**
     * Returns an initiliazed instance of goToBackTextField component.
     * @return the initialized component instance
     */
    public TextField get_goToBackTextField() {
        if (goToBackTextField == null) {
            // Numeric input of at most 8 digits is at most 99,999,999, which always fits in an int
            // for parseInt.
            goToBackTextField = new TextField("N pages|страниц", null, 8, TextField.NUMERIC);
        }
        return goToBackTextField;
    }

    /**
     * Returns an initiliazed instance of goToAheadTextField component.
     * @return the initialized component instance
     */
    public TextField get_goToAheadTextField() {
        if (goToAheadTextField == null) {
            goToAheadTextField = new TextField("N pages|страниц", "", 8, TextField.NUMERIC);
        }
        return goToAheadTextField;
    }

    /**
     * Returns an initiliazed instance of tickerGoAheadForm component.
     * @return the initialized component instance
     */
    public Ticker get_tickerGoAheadForm() {
        if (tickerGoAheadForm == null) {
            tickerGoAheadForm = new Ticker("\">>\" - Go over N pages ahead Перейти через N страниц вперед");
        }
        return tickerGoAheadForm;
    }

    /**
     * Returns an initiliazed instance of tickerGoToBackForm component.
     * @return the initialized component instance
     */
    public Ticker get_tickerGoToBackForm() {
        if (tickerGoToBackForm == null) {
            tickerGoToBackForm = new Ticker("\"<<\" - Go over N pages backward Перейти через N страниц назад");
        }
        return tickerGoToBackForm;
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startApp() {
        // startApp can be called again after a pause; the flag keeps the setup and the position
        // restore to the first call.
        if (isFirstPass) {
            initialize();

            // The number of consecutive "/bookN" resources, used by goToLastPage to find the last
            // file.
            maxFiles = howManyFiles();
            // Must run before any page is read, since it decides the page length in bytes and how
            // bytes become characters.
            isUnicode = isUnicodeText();
            // Sets numberFile and numberPages to the saved position, each already decremented by
            // one.
            recoverStore();
              
            //рекордстор хранит номер файла, номер страницы и размер страницы (device memory)
                
            filesEnd = true;
            
            // Opens the saved file and skips the pages before the saved one, leaving the saved
            // page as the next to read.
            rewindAhead();
            backNumberFile = numberFile;
            backNumberPages = numberPages;
            backFilesEnd = filesEnd;
            
            // Shows the saved page again, so reading resumes where it stopped.
            readAndDisplayText(true);
        }
        isFirstPass = false;
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Paused point.
     */
    public void pauseApp() {
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Destroyed point.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {
        //save the reading position
        saveStore();
    }

    /**
     * True when the open file has hit its end or none is open yet; the next read then opens the
     * file numbered numberFile.
     */
    boolean filesEnd = true;
    InputStream in = null;
    /**
     * Prefix of the resource names; the file index is appended as a decimal number.
     */
    String strRead = new String ("/book");
    /**
     * One more than the index of the open file, because it is incremented right after each file is
     * opened.
     */
    int numberFile = 0;
    /**
     * Raw bytes of one page; 2048 bytes holds the largest two-byte page.
     */
    byte array[] = new byte [2048];
    /**
     * Decoded characters of one page, at most 1024.
     */
    char strArray[] = new char [1024];
    /**
     * Pages read from the open file, counting the one on screen.
     */
    int numberPages = 0;//Страница
    String stringGoto = ""; //строка кол-ва перелистываний

    /**
     * Opened by recoverStore and saveStore under the name "myBooksStore".
     */
    RecordStore myRecStore = null;

    //last back position
    int backNumberFile;
    /**
     * These fields only receive copies of the position in commandAction and startApp.
     */
    int backNumberPages;
    boolean backFilesEnd;
    /**
     * Set once in startApp by howManyFiles.
     */
    int maxFiles;
    
    /**
     * True when the book is two-byte text, so each character takes two bytes with the low byte
     * first.
     */
    boolean isUnicode = false;

    /**
     * Cleared after the first startApp so later resumes skip the setup.
     */
    boolean isFirstPass = true;

    /**
     * Writes numberFile, numberPages and ARRAY_SIZE as three ints over the first record of the
     * store, the same order recoverStore reads them back.
     */
    private void saveStore() {
        byte[] data;
        try {
            myRecStore = RecordStore.openRecordStore("myBooksStore", true);
        }  catch (RecordStoreException e) {
            System.out.print("RecordStoreException");
        } 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos;
       dos = new DataOutputStream(baos);
       try {   
          // numberFile and numberPages are stored as they are, one above what rewindAhead expects,
          // and recoverStore subtracts one from each to match.
          dos.writeInt(numberFile);
       } catch (IOException ioe) {System.out.print("IOException write numberPages");}
        try {   
          dos.writeInt(numberPages);
       } catch (IOException ioe) {System.out.print("IOException write numberPages");}
        try {   
          dos.writeInt(ARRAY_SIZE);
       } catch (IOException ioe) {System.out.print("IOException write ARRAY_SIZE");}
       data = baos.toByteArray();
       RecordEnumeration re = null;
       try {   
          // The enumeration's first id is the record that recoverStore created on the first run.
          re = myRecStore.enumerateRecords(null, null, false);
       } catch (RecordStoreNotOpenException rsnoe) {System.out.print("RecordStoreNotOpenException");}
        try {   
          myRecStore.setRecord(re.nextRecordId(), data, 0, data.length);
       } catch (RecordStoreNotOpenException rsnoe) {System.out.print("RecordStoreNotOpenException");} catch (InvalidRecordIDException irie) {System.out.print("InvalidRecordIDException");} catch (RecordStoreException rse) {System.out.print("RecordStoreException");}
    }
    /**
     * Restores the position and page size from the store, creating a record of (1, 1, ARRAY_SIZE)
     * on the first run. Any store failure leaves numberFile and numberPages at 0, which starts
     * reading at the first page of "/book0".
     */
    private void recoverStore() {
        int numberOfRecords = 0;
        byte[] data2 = null;

        try {
            myRecStore = RecordStore.openRecordStore("myBooksStore", true);
        }  catch (RecordStoreException e) {
            System.out.print("RecordStoreException");
        } 
        try {
            numberOfRecords = myRecStore.getNumRecords();
        } catch (RecordStoreNotOpenException rse) {}
        // An empty store means a first run; the default record decrements to file 0, page 0, so
        // the book opens at its start.
        if (numberOfRecords == 0) {
            //Create Store
            numberFile = 1;
            numberPages = 1;
      
            byte[] data;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos;
            dos = new DataOutputStream(baos);
            try {   
               dos.writeInt(numberFile);
            } catch (IOException ioe) {System.out.print("IOException write numberPages");}
             try {   
               dos.writeInt(numberPages);
            } catch (IOException ioe) {System.out.print("IOException write numberPages");}
             try {   
               dos.writeInt(ARRAY_SIZE);
            } catch (IOException ioe) {System.out.print("IOException write ARRAY_SIZE");}
            data = baos.toByteArray();
            try {
              myRecStore.addRecord(data, 0, data.length);
            } catch (RecordStoreNotOpenException rsnoe) {System.out.print("RecordStoreNotOpenException"); numberFile = 0; numberPages = 0; return;
            } catch (InvalidRecordIDException irie) {System.out.print("InvalidRecordIDException"); numberFile = 0; numberPages = 0; return;
            } catch (RecordStoreException rse) {System.out.print("RecordStoreException"); numberFile = 0; numberPages = 0; return;}
        
        }
        RecordEnumeration re;
        try {
         re = myRecStore.enumerateRecords(null, null, false);
        } catch (RecordStoreNotOpenException rsnoe) {
            numberFile = 0; numberPages = 0;
            System.out.print("RecordStoreNotOpenException");
            return;            
        }
        try {
        data2 = re.nextRecord();
        } catch (RecordStoreNotOpenException rsnoe) {
            numberFile = 0; numberPages = 0;
            System.out.print("RecordStoreNotOpenException");
            return;            
        } catch (InvalidRecordIDException  irie) {
            numberFile = 0; numberPages = 0;
            System.out.print("InvalidRecordIDException");
            return;            
        } catch (RecordStoreException rse) {
            numberFile = 0; numberPages = 0;
            System.out.print("RecordStoreException");
            return;            
        }

        // Without data the position is zeroed and filesEnd set, so the first read opens "/book0".
        if (data2 == null) {
            numberFile = 0; numberPages = 0;
            filesEnd = true;
            return;
        }
         //GET FROM STORE numFile, numPage
        DataInputStream dis;
        dis = new DataInputStream(new ByteArrayInputStream(data2));
        try {
            // Each readInt is tried on its own, so a short record keeps the earlier values and the
            // current ones for the rest.
            numberFile = dis.readInt();
        } catch (IOException ioe) {System.out.print("IOException read numberFile");};
        try {
            numberPages = dis.readInt();
        } catch (IOException ioe) {System.out.print("IOException read numberPages");};
        try {
            ARRAY_SIZE = dis.readInt();
        } catch (IOException ioe) {System.out.print("IOException read ARRAY_SIZE");};
        // For a saved (3, 5), rewindAhead opens "/book2", raising numberFile back to 3, skips 4
        // pages, and the following read shows page 5 again.
        numberFile--; numberPages--;
    }
    
    /**
     * Reads one page from the open stream, moving to the next file when filesEnd is set, and shows
     * it only when display is true. Returns -1 when the next file does not exist; otherwise the
     * bytes read, or the characters shown if displayed. Every non-negative result increments
     * numberPages, so silent calls are how other methods skip pages.
     */
    private int readAndDisplayText (boolean display) {
        if (filesEnd) {
            //close in and open next
            if ( in != null) {
               try {
                  in.close();
               } catch (IOException e) {System.out.println("in.close() exception");}
            }
            in = getClass().getResourceAsStream (strRead + String.valueOf(numberFile));
            // The end marker replaces the text, and numberFile and numberPages are left unchanged
            // so "<" can still find the last file.
            if (in == null) {
                textBox1.setString (endsFile);
                return (-1);
            }
            // Keeps numberFile one above the index of the file just opened.
            numberFile++;
            filesEnd = false;
            numberPages = 0;
        }

        int count=0;
        int a=32;
        int ArraySize = getArraySize();
        int gotoNextFlag = 0;
        // Reads up to a full page, stopping early at end of file or at a suitable break after the
        // first seven eighths of the page.
        for (int i=0; i< ArraySize; i++) {
            try {
                a=in.read();
            } catch (IOException e) { System.out.print("reading error"); }
            if (a==-1) {
                filesEnd = true;
                break;
            } else count++;

            // Carriage returns and line feeds become spaces, so the TextBox shows the text as one
            // flowing block.
            if (a==13||a==0x0A)
               a = 0x20;

            array[i]=(byte)a;
            if (ArraySize == ARRAY_SIZE) {
                // The threshold is 1/2 + 1/4 + 1/8 of the page: with 96 bytes it is 48 + 24 + 12 =
                // 84, so from byte 84 on a period, comma, colon, hyphen or space ends the page
                // without splitting a word.
                if (i >= ((ArraySize >>1) + (ArraySize >>2) + (ArraySize >>3)) && (a == 46 || a == 44 || a == 58 || a == 45 || a == 32))
                    break;
            } else
                // two-byte text: a separator followed by a zero high byte ends the page
                if (i >= ((ArraySize >>1) + (ArraySize >>2) + (ArraySize >>3)))
                   if (a == 46 || a == 44 || a == 58 || a == 45 || a == 32) // 46='.'; 44=','; 58=':'; 45='-'; 32=' ';
                      gotoNextFlag = 1;
                   else
                      if ((a == 0) && (gotoNextFlag == 1)) {
                          // In two-byte text the separator is the low byte, so the page ends only
                          // when the next byte is zero, which completes that character.
                          break;
                      } else {
                          gotoNextFlag = 0;
                      }
        }
        // Both branches decode in the same way; converting itself chooses by isUnicode.
        if (display) {
            if (ArraySize == ARRAY_SIZE) {
                count = converting(array, strArray, count);
                textBox1.setChars(strArray, 0, count);
            } else {
                count = converting(array, strArray, count);
                textBox1.setChars(strArray, 0, count);
          }
        }
        // The page is counted even when display is false, which keeps numberPages equal to pages
        // passed over during silent skips.
        numberPages++;
        return (count);
    }

    /**
     * Turns number page bytes into characters in chararr and returns how many characters it wrote.
     */
    private int converting(byte bytearr[], char chararr[], int number) {
        int index;
        if (isUnicode) {
            // Pairs are low byte then high byte: bytes 0x41, 0x00 make 0x0041, so 10 bytes give 5
            // characters and an odd last byte is dropped.
            for (index = 0; index < (number>>1); index++) {                // второй байт переделываем в старшие 8 бит
               chararr[index] = (char)(array[(index<<1)+1] << 8);        // первый байт переделываем в младшие 8 бит
               chararr[index] += 0xff & array[index<<1];
            }
            return (number>>1);
        } else {
          // Bytes 1 to 127 map to the same code; bytes from 0xC0 up get 848 added to their
          // unsigned value, so 0xC0 (192) becomes 1040; zero and 0x80 to 0xBF become spaces.
          for (index = 0; index < number; index++) {
              if (bytearr[index] > 0) 
                  chararr[index] = (char) array[index];
              else if (bytearr[index] >= (byte)0xC0) //from c0 (-64)
                  chararr[index] = (char)(848 + (array[index] & 0xFF));
              else chararr[index] = (char) 32;
          }
          return (number);
        }
    }

    /**
     * Positions the stream so that the next read returns the page before the one shown, by
     * reopening the file and silently reading the pages before it. Returns false at the start of
     * the book or when a file cannot be opened.
     */
    private boolean rewindPrevPage() {
        if ((numberPages < 2)&&(numberFile < 2))
            return false;
        // On the first page of a later file the previous page is the last page of the file before,
        // whose page count is not known yet.
        if (numberPages < 2){
            if ( in != null) {
               try {
                 in.close();
               } catch (IOException e) {System.out.println("in.close() exception");}
            }
             in = getClass().getResourceAsStream (strRead + String.valueOf(--numberFile - 1));
             if (in == null) {
                 textBox1.setString (endsFile);
                 return (false);
             }
             filesEnd = false;
             numberPages = 0;
             // The loop stops when EOF sets filesEnd inside the read, so the next file is not
             // opened and numberPages ends as the previous file's page count.
             while (!filesEnd)
                readAndDisplayText(false);
             if ( in != null) {
                try {
                    in.close();
                } catch (IOException e) {System.out.println("in.close() exception");}
             }
             in = getClass().getResourceAsStream (strRead + String.valueOf(numberFile - 1));
             if (in == null) {
                textBox1.setString (endsFile);
                return (false);
             }
             // Skipping all but the last page leaves the last page for the caller's next read.
             int almostLastNumberPages = numberPages - 1;
             filesEnd = false;
             numberPages = 0;
             while (numberPages < almostLastNumberPages)
                  readAndDisplayText(false);

        } else {
          // From page 5, numberPages becomes 3, three pages are skipped, and the next read shows
          // page 4.
          numberPages = numberPages - 2;
          if ( in != null) {
            try {
               in.close();
            } catch (IOException e) {System.out.println("in.close() exception");}
          }
          in = getClass().getResourceAsStream (strRead + String.valueOf(numberFile - 1));
          if (in == null) {
            textBox1.setString (endsFile);
            return (false);
          }
          // Local copy of the target, because numberPages is reset to 0 and counts up again while
          // skipping.
          int backnumberPages = numberPages;
          filesEnd = false;
          numberPages = 0;
          while (numberPages < backnumberPages)
                readAndDisplayText(false);
        }
        return true;
    }
    
    /**
     * Opens the file numbered numberFile when filesEnd is set and silently skips numberPages
     * pages, leaving the next read at the following page; startApp uses it to reach the restored
     * position.
     */
    private boolean rewindAhead() {
        if (filesEnd) {
            //close in and open next
            if ( in != null) {
               try {
                  in.close();
               } catch (IOException e) {System.out.println("in.close() exception");}
            }
            in = getClass().getResourceAsStream (strRead + String.valueOf(numberFile));
            numberFile++;
            if (in == null) {
                textBox1.setString (endsFile);
                return (false);
            }
            filesEnd = false;
        }
        int backnumberPages = numberPages;
        filesEnd = false;
        numberPages = 0;
        // With no pages to skip the stream already stands at the start of the file.
        if (backnumberPages == 0) return (true);
        while (numberPages < backnumberPages)
            readAndDisplayText (false);
        return (true);
    }

    
        /**
         * Splits text into words at spaces, periods and commas and returns them in order.
         */
        private String[] parseFindString (String fstring) {
        // The appended " a" ends the last real word with a separator; counting begins at the first
        // separator, so the sentinel's own word stands in for the uncounted leading word.
        String fstring1 = fstring + " a";

        int numberOfElements = 0;
        boolean isSpace = false;
        for (int i=0; i < fstring1.length(); i++) {
            if ((fstring1.charAt(i)== ' ') || (fstring1.charAt(i)== '.') || (fstring1.charAt(i)== ',')) {
                isSpace = true;
            } else {
                if (isSpace) {

                    if (i < fstring1.length())
                        numberOfElements++;
                    isSpace = false;
                }
            }
        }
        if (numberOfElements <= 0)
            return (null);

        //now calculating substrings (words)
        String[] substrings = new String[numberOfElements];
        for (int i=0; i<substrings.length; i++) { substrings[i] = null; }
        int numberStrings = 0;
        int start = 0;
        int separatorCount = 0;
        // For "ab cd" the text becomes "ab cd a": the space at 2 stores "ab", the space at 5
        // stores "cd", and the array of two is full.
        for (int i=0; i < fstring1.length(); i++) {
          if ((fstring1.charAt(i) == ' ') || (fstring1.charAt(i) == '.') || (fstring1.charAt(i) == ',')) {
            if (separatorCount ++ == 0) {
                if (numberStrings >= numberOfElements)
                    return (substrings);
                substrings[numberStrings++] = fstring1.substring(start, i);
            }
          } else {
              if (separatorCount != 0) {
                  start = i;
                  separatorCount = 0;
              }
          }
     }
     return (substrings);
     }

            /**
             * Counts the consecutive resources "/book0", "/book1" and so on until the first that
             * cannot be opened, stopping at 1,000,000 at most.
             */
            private int howManyFiles() {
   int nfiles = 0;
   for (nfiles = 0; nfiles < 1000000; nfiles++) {
               if ( in != null) {
                  try {
                     in.close();
                  } catch (IOException e) {System.out.println("in.close() exception");}
               }        
                in = getClass().getResourceAsStream (strRead + String.valueOf(nfiles));
                if (in == null) {
                    break;
               }   
    }       
    return (nfiles);
}

    /**
     * Shows the last page of the last file, reached after the end marker, when the page count
     * there is unknown.
     */
    private void goToLastPage() {
      if ( in != null) {
         try {
            in.close();
         } catch (IOException e) {System.out.println("in.close() exception");}
      }

      in = getClass().getResourceAsStream (strRead + String.valueOf (maxFiles-1));
      filesEnd = false;
      numberPages = 0;
      while (readAndDisplayText(false) >= 0);


      // The -1 result adds no page, so numberPages holds the full count of the last file and one
      // less is the number to skip.
      int almostLastNumberPages = numberPages - 1;

      //потом
      in = getClass().getResourceAsStream (strRead + String.valueOf (maxFiles-1));
      filesEnd = false;
      numberPages = 0;
      // Skips every page but the last, which the display read then shows; numberFile is already
      // one past the last file, matching the reopened file.
      for (int k = 0; k < almostLastNumberPages; k++)
          readAndDisplayText(false);
      //последний вывод
      readAndDisplayText(true);

    }

    /**
     * Judges the book to be two-byte text when more than four zero bytes appear in the first 4000
     * bytes of "/book0", then closes that stream and clears in.
     */
    private boolean isUnicodeText() {
      int zeroCount = 0;
      in = getClass().getResourceAsStream(strRead + "0");
      for (int j = 0; j < 4000; j++) {
        int a;
        try {
            a = in.read();
        } catch (IOException e) { System.out.print("reading error"); break; }
        if (a<0)
            break;
        else
            if (a == 0)
                zeroCount++;
            // 5 and more zeros in one pass
      if (zeroCount > 4)
                 break;   
      }
        try {
           in.close();
        } catch (IOException e) {System.out.println("in.close() exception");} finally{in=null;}
        if (zeroCount > 4)      
            return true;   
        else 
            return false;
    } 
    
    /**
     * Two-byte text needs two bytes per character, so a page of 96 characters reads up to 192
     * bytes.
     */
    private int getArraySize () {
        if (isUnicode)
           return 2 * ARRAY_SIZE;
        else 
           return ARRAY_SIZE;
    }
}
