/*
 * Shows a book stored as numbered resources /book0, /book1 and so on, one page at a time in a
 * TextBox, and keeps the reading position in a record store. readAndDisplayText reads each page
 * from the shared stream in. When filesEnd is set it first opens the next resource, and it counts
 * resources in numberFile and pages in numberPages. It turns the bytes into chars either as
 * single-byte text or as two-byte little-endian text. Moving backward reopens a resource and
 * replays pages without showing them, because the stream only reads forward. startApp restores
 * numberFile, numberPages and ARRAY_SIZE from the store, and destroyApp writes them back.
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

public class Text extends MIDlet implements CommandListener {
	
	/**
	 * Bytes per page for single-byte text; two-byte text reads twice as many (see getArraySize).
	 * The word-count commands keep it between 16 and 1024 in steps of 16, which keeps a page
	 * within strArray and the TextBox's 1024-char limit. It is saved with the position because
	 * page boundaries depend on it.
	 */
	int ARRAY_SIZE = 16*6;
	/**
	 * Written to the box when no further resource exists; commandAction compares the box text with
	 * it to tell that the reader is past the last page.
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
	 * True when no page of the current resource is left, or when none is open yet; the next
	 * readAndDisplayText then opens resource number numberFile instead of reading.
	 */
	boolean filesEnd = true; 
	InputStream in = null;
	/**
	 * Resource name prefix; appending the file index gives /book0, /book1 and so on.
	 */
	String strRead = new String("/book");
	/**
	 * Count of resources opened so far, so the one being read is numberFile-1.
	 */
	int numberFile = 0;
	/**
	 * Raw page bytes; 2048 holds the largest two-byte page, 1024 units at two bytes each.
	 */
	byte [] array = new byte[2048];
	char [] strArray = new char [1024];
	/**
	 * Pages read from the current resource, which equals the 1-based number of the page last
	 * shown.
	 */
	int numberPages = 0;
	RecordStore myRecStore = null;
	String stringGoto = "";
	int backNumberFile;
	int backNumberPages;
	boolean backFilesEnd;
	/**
	 * Number of consecutive resources found from /book0; goToLastPage uses it to open the last
	 * one.
	 */
	int maxFiles;
	/**
	 * Set once at start from /book0; selects the two-byte page size and conversion.
	 */
	boolean isUnicode = false;
	boolean isFirstPass = true;
	
  /**
   * Dispatches by comparing the source screen and the command object by identity, so labels and
   * Command types play no part here. Every page move ends with readAndDisplayText(true), which
   * shows the page the stream is positioned at.
   */
  public void commandAction(Command cmd, Displayable disp) {
  	backNumberFile = numberFile;
  	backNumberPages = numberPages;
  	backFilesEnd = filesEnd;
  	if (disp == textBox1) {
      if (cmd == forExitCmd) {
      	exitMIDlet();
      } else if (cmd == pageDownCmd) {
      	readAndDisplayText(true);
      } else if (cmd == goToBegin) {
      	// Zero together with filesEnd makes the next read open /book0 and show its first page.
      	numberFile = 0;
      	filesEnd = true;
        readAndDisplayText(true);
      } else if (cmd == prevCmd) {
      	// On page 1 of the first resource nothing comes before it, so the command does nothing.
      	if (numberPages < 2  && numberFile < 2) {
      		return;
      	} else if (endsFile.equals(textBox1.getString())) {
      		goToLastPage();
      		return;
      	}
      	// rewindPrevPage only repositions the stream; the read after it shows the page.
      	rewindPrevPage();
      	readAndDisplayText(true);
      } else if (cmd == moreWordsCmd) {
      	// Changes only the size used by later reads; the page on screen stays until the next move.
      	// 1008 + 16 gives the 1024 ceiling.
      	if (ARRAY_SIZE <= 1008) {
      		ARRAY_SIZE += 16;
      	}
      } else if (cmd == lessWordsCmd) {
      	// The floor is 16 bytes per page.
      	if (ARRAY_SIZE >= 32) {
      		ARRAY_SIZE -= 16;
      	}
      } else if (cmd == goToAheadCmd) {
        getDisplay().setCurrent(get_gotoAheadForm());
	  	} else if (cmd == helpCmd){
      	// The alert returns to the text box when it is dismissed or times out.
      	getDisplay().setCurrent(get_helpAlert(), get_textBox1());
      } else if (cmd == goToBackCmd) {
        getDisplay().setCurrent(get_gotoBackForm());
      }  
  	} else if (disp == gotoAheadForm) {
      if (cmd == gotoAheadFormExitCmd) {
        getDisplay().setCurrent(get_textBox1());
      } else if (cmd == gotoAheadFormFindCmd) {
      	stringGoto = goToAheadTextField.getString();
        getDisplay().setCurrent(get_textBox1());
        // An empty field counts as zero and leaves the position unchanged.
        int number = stringGoto.length() == 0 ? 0 : Integer.parseInt(stringGoto);
        if (number == 0) {
        	return;
        } else {
        	// Each read without display skips one page and crosses into the next resource when one
        	// ends; a -1 result means no resource follows, so skipping stops. From page 3 with
        	// N=2, pages 4 and 5 are skipped and page 6 is shown.
        	for (int ii = 0; ii < number; ii++) {
      			if (readAndDisplayText(false) < 0) {
      				break;
      			}
      		}
        }
        readAndDisplayText(true);
      }
  	} else if (disp == gotoBackForm) {
      if (cmd == gotoBackFormExitCmd) {
        getDisplay().setCurrent(get_textBox1());
      } else if (cmd == gotoBackFormFindCmd) {
      	stringGoto = goToBackTextField.getString();
        getDisplay().setCurrent(get_textBox1());
      	// Same guard as the single-step back command: nothing comes before the first page of the
      	// first resource.
      	if (numberPages < 2  && numberFile < 2) {
      		return;
      	}
        int number = stringGoto.length() == 0 ? 0 : Integer.parseInt(stringGoto);
        if (number == 0) {
        	return;
        } else {
        	// Stops early once rewindPrevPage reports that there is no earlier page or that a
        	// resource cannot be reopened.
        	for (int ii = 0; ii < number; ii++) {
      			if (rewindPrevPage() == false) {
      				break;
      			}
      		}
        }
        readAndDisplayText(true);
      }
    } 
  }
  
	/**
	 * Builds the text box first; readAndDisplayText writes to the textBox1 field directly, so this
	 * has to run before any page is read.
	 */
	private void initialize() {
		getDisplay().setCurrent(get_textBox1());
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	public void exitMIDlet() {
		getDisplay().setCurrent(null);
		// destroyApp saves the position before the platform is told the MIDlet has ended.
		destroyApp(true);
		notifyDestroyed();
	}

	public TextBox get_textBox1() {
		if (textBox1 == null) {
			// The 1024 maximum size bounds the text that setChars may put in the box.
			textBox1 = new TextBox("Mobi Reader", "Wait Ждите", 1024, 0);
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

  public Command get_pageDownCmd() {
      if (pageDownCmd == null) {
          // Dispatch goes by object identity, so the EXIT type only affects where the device
          // places this command.
          pageDownCmd = new Command(">", Command.EXIT, 1);
      }
      return pageDownCmd;
  }
  
	public Command get_forExitCmd() {
      if (forExitCmd == null) {
          forExitCmd = new Command("x", Command.OK, 3);
      }
      return forExitCmd;
  }
	
	public Command get_goToBegin() {
		if (goToBegin == null) {
			goToBegin = new Command("|<<", Command.OK, 4);
		}
		return goToBegin;
	}
	
	

	public Command get_prevCmd() {
		if (prevCmd == null) {
			prevCmd = new Command("<", Command.OK, 5);
		}
		return prevCmd;
	}

	public Command get_moreWordsCmd() {
		if (moreWordsCmd == null) {
			moreWordsCmd = new Command("[abcd]", Command.OK, 6);
		}
		return moreWordsCmd;
	}

	public Command get_lessWordsCmd() {
		if (lessWordsCmd == null) {
			lessWordsCmd = new Command("[ab]", Command.OK, 7);
		}
		return lessWordsCmd;
	}

	public Command get_pageDown10Cmd() {
		if (pageDown10Cmd == null) {
			pageDown10Cmd = new Command(">>", Command.OK, 8);
		}
		return pageDown10Cmd;
	}

	public Command get_prev10Cmd() {
		if (prev10Cmd == null) {
			prev10Cmd = new Command("<<", Command.OK, 9);
		}
		return prev10Cmd;
	}

	public Command get_goToAheadCmd() {
		if (goToAheadCmd == null) {
			goToAheadCmd = new Command(">>", Command.OK, 8);
		}
		return goToAheadCmd;
	}

	public Form get_gotoAheadForm() {
		if (gotoAheadForm == null) {
			// Built once and reused, so the field keeps the last number entered between visits.
			gotoAheadForm = new Form(">>", new Item[] { get_goToAheadTextField()  });
			gotoAheadForm.addCommand(get_gotoAheadFormExitCmd());
			gotoAheadForm.addCommand(get_gotoAheadFormFindCmd());
			gotoAheadForm.setCommandListener(this);
			gotoAheadForm.setTicker(get_tickerGoAheadForm());
		}
		return gotoAheadForm;
	}

	public Command get_gotoAheadFormExitCmd() {
		if (gotoAheadFormExitCmd == null) {
			gotoAheadFormExitCmd = new Command("x", Command.EXIT, 1);
		}
		return gotoAheadFormExitCmd;
	}

	public TextField get_goToBackTextField() {
		if (goToBackTextField == null) {
			// NUMERIC input of up to 8 characters; commandAction parses it with Integer.parseInt.
			goToBackTextField = new TextField("N pages|страниц", null, 8, TextField.NUMERIC);
		}
		return goToBackTextField;
	}

	public Command get_gotoAheadFormFindCmd() {
		if (gotoAheadFormFindCmd == null) {
			gotoAheadFormFindCmd = new Command(">>", Command.OK, 2);
		}
		return gotoAheadFormFindCmd;
	}

	public Command get_helpCmd() {
		if (helpCmd == null) {
			helpCmd = new Command("?", Command.HELP, 10);
		}
		return helpCmd;
	}

	public Alert get_helpAlert() {
		if (helpAlert == null) {
			helpAlert = new Alert("?",
					"English:\n\"" +
							">" +
							"\" - Next page, \"" +
							"x" +
							"\" - Exit, \"" +
							"<" +
							"\" - Previous page, \"" +
							"|<<" +
							"\" - To beginning, \"" +
							"[abcd]" +
							"\" - More words on page (if words start to vanish - reduce quantity of words on page), \"" +
							"[ab]" +
							"\" - Less words on page, \"" +
							">>" +
							"\" - Go over N pages ahead, \"" +
							"<<" +
							"\" - Go over N pages backward, \"" +
							"?" +
							"\" - Help\n" +
							"\n" +
							"Русский:\n\"" +
							">" +
							"\" - Следующая страница, \"" +
							"x" +
							"\" - Выход, \"" +
							"<" +
							"\" - Предыдущая страница, \"" +
							"|<<" +
							"\" - В начало, \"" +
							"[abcd]" +
							"\" - Больше слов на странице (если слова начинают пропадать - уменьшите количество слов на странице), \"" +
							"[ab]" +
							"\" - Меньше слов на странице, \"" +
							">>" +
							"\" - перейти через N страниц вперед, \"" +
							"<<" +
							"\" - перейти через N страниц назад, \"" +
							"?" +
							"\" - Помощь\n" +
							"\n" +
							"Author: Petrov Ivan <reader.author@mail.example>, Sample city, GPL2 license.\n" +
							"Автор: Петров Иван, e-mail: reader.author@mail.example, г.Примерск, лицензия на программу - GPL2\n" +
							"\n", null, null);
			// Timeout in milliseconds, so the help stays up to a minute unless dismissed.
			helpAlert.setTimeout(60000);
		}
		return helpAlert;
	}

	public Command get_goToBackCmd() {
		if (goToBackCmd == null) {
			goToBackCmd = new Command("<<", Command.OK, 9);
		}
		return goToBackCmd;
	}

	public Form get_gotoBackForm() {
		if (gotoBackForm == null) {
			gotoBackForm = new Form("<<", new Item[] { get_goToBackTextField()  });
			gotoBackForm.addCommand(get_gotoBackFormExitCmd());
			gotoBackForm.addCommand(get_gotoBackFormFindCmd());
			gotoBackForm.setCommandListener(this);
			gotoBackForm.setTicker(get_tickerGoToBackForm());
		}
		return gotoBackForm;
	}

	public Command get_gotoBackFormExitCmd() {
		if (gotoBackFormExitCmd == null) {
			gotoBackFormExitCmd = new Command("x", Command.EXIT, 1);
		}
		return gotoBackFormExitCmd;
	}

	public Command get_gotoBackFormFindCmd() {
		if (gotoBackFormFindCmd == null) {
			gotoBackFormFindCmd = new Command("<<", Command.OK, 2);
		}
		return gotoBackFormFindCmd;
	}

	public TextField get_goToAheadTextField() {
		if (goToAheadTextField == null) {
			goToAheadTextField = new TextField("N pages|страниц", "", 8, TextField.NUMERIC);
		}
		return goToAheadTextField;
	}
	
	public Ticker get_tickerGoAheadForm() {
		if (tickerGoAheadForm == null) {
			tickerGoAheadForm = new Ticker("\">>\" - Go over N pages ahead Перейти через N страниц вперед");
		}
		return tickerGoAheadForm;
	}
	
	public Ticker get_tickerGoToBackForm() {
		if (tickerGoToBackForm == null) {
			tickerGoToBackForm = new Ticker("\"<<\" - Go over N pages backward Перейти через N страниц назад");
		}
		return tickerGoToBackForm;
	}

	/**
	 * Called when MIDlet is started, and again when it is resumed. The first
	 * time it restores the saved reading position and displays the current page.
	 */
	public void startApp() {
		// Without this guard, a resume after pauseApp would read the store again and jump back to
		// the saved position.
		if (isFirstPass == false) {
			return;
		}
		isFirstPass = false;
		// Order matters. The text box has to exist before a page read writes to it. isUnicode has
		// to be known before a page size is computed. recoverStore has to set numberFile,
		// numberPages and ARRAY_SIZE before rewindAhead skips to the saved page.
		initialize();
		maxFiles = howManyFiles();
		isUnicode = isUnicodeText();
		recoverStore();
		// howManyFiles and isUnicodeText leave no stream to read from, so this makes rewindAhead
		// open resource numberFile.
		filesEnd = true;
  	rewindAhead();
  	backNumberFile = numberFile;
  	backNumberPages = numberPages;
  	backFilesEnd = filesEnd;
    // For a saved file 3, page 5, recoverStore leaves 2 and 4. rewindAhead opens /book2, making
    // numberFile 3, and skips four pages, so this read shows page 5.
    readAndDisplayText(true);
	}

	/**
	 * Called when MIDlet is paused.
	 */
	public void pauseApp() {
	}

	/**
	 * Called to signal the MIDlet to terminate. Saves the reading position.
	 * 
	 * @param unconditional
	 *          if true, then the MIDlet has to be unconditionally terminated and
	 *          all resources has to be released.
	 */
	public void destroyApp(boolean unconditional) {
  	saveStore();
	}

	/**
	 * Writes numberFile, numberPages and ARRAY_SIZE as three big-endian ints over the first record
	 * the enumeration returns. recoverStore reads them back in the same order, so that order must
	 * stay. Failures are printed and otherwise ignored.
	 */
	private void saveStore() {
		RecordEnumeration recEnum;
		byte[] bytesArray = null;
		try {
  		myRecStore = RecordStore.openRecordStore("myBooksStore", true);
  	} catch (RecordStoreException ex) {
  		System.out.print("RecordStoreException");
  	}
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		DataOutputStream outData = new DataOutputStream(outBytes);
		try {
			outData.writeInt(numberFile);
		} catch (IOException e) {
  		System.out.print("IOException write numberPages");
		}
		try {
			outData.writeInt(numberPages);
		} catch (IOException e) {
  		System.out.print("IOException write numberPages");
		}
		try {
			outData.writeInt(ARRAY_SIZE);
		} catch (IOException e) {
  		System.out.print("IOException write ARRAY_SIZE");
		}
		  	
		bytesArray = outBytes.toByteArray();
  	recEnum = null;
  	try {
  		// The record to overwrite is the one recoverStore ensured at start; its id comes from the
  		// enumeration.
  		recEnum = myRecStore.enumerateRecords(null, null, false);
  	} catch (RecordStoreNotOpenException e1) {
  		System.out.print("RecordStoreNotOpenException");
  	}
  	try {
  		myRecStore.setRecord(recEnum.nextRecordId(), bytesArray, 0, bytesArray.length);
  	} catch (RecordStoreNotOpenException e) {
  		System.out.print("RecordStoreNotOpenException");
  	} catch (InvalidRecordIDException e) {
  		System.out.print("InvalidRecordIDException");
  	} catch (RecordStoreException e) {
  		System.out.print("RecordStoreException");
  	}
	}

	/**
	 * Loads the saved position, first adding a record of file 1, page 1 and the current ARRAY_SIZE
	 * when the store is empty. The stored counts are those left after the last page was shown, so
	 * both are lowered by one at the end. rewindAhead then opens that resource and skips to the
	 * page before it, and the next read shows the saved page. On a store error both are set to 0
	 * and the method returns early, which starts at /book0.
	 */
	private void recoverStore() {
		int numberRec = 0;
		byte[] bytesArray = null;
		try {
  		myRecStore = RecordStore.openRecordStore("myBooksStore", true);
  	} catch (RecordStoreException ex) {
  		System.out.print("RecordStoreException");
  	}
		try {
			numberRec = myRecStore.getNumRecords();
		} catch (RecordStoreNotOpenException e) {
		}
  	// For a new store, 1 and 1 become 0 and 0 after the decrement, the same as starting from
  	// /book0.
  	if (numberRec == 0) {
  		numberFile = 1;
  		numberPages = 1;
  		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
  		DataOutputStream outData = new DataOutputStream(outBytes);
  		try {
  			outData.writeInt(numberFile);
  		} catch (IOException e) {
    		System.out.print("IOException write numberPages");
  		}
  		try {
  			outData.writeInt(numberPages);
  		} catch (IOException e) {
    		System.out.print("IOException write numberPages");
  		}
  		try {
  			outData.writeInt(ARRAY_SIZE);
  		} catch (IOException e) {
    		System.out.print("IOException write ARRAY_SIZE");
  		}  		  	
  		bytesArray = outBytes.toByteArray();
	  	try {
	  		myRecStore.addRecord(bytesArray, 0, bytesArray.length);
	  	} catch (RecordStoreNotOpenException e) {
	  		System.out.print("RecordStoreNotOpenException");
	  		numberFile = 0;
	  		numberPages = 0;
	  		return;
	  	} catch (InvalidRecordIDException e) {
	  		System.out.print("InvalidRecordIDException");
	  		numberFile = 0;
	  		numberPages = 0;
	  		return;
	  	} catch (RecordStoreException e) {
	  		System.out.print("RecordStoreException");
	  		numberFile = 0;
	  		numberPages = 0;
	  		return;
	  	}
  	}
  	RecordEnumeration recEnum;
  	try {
  		recEnum = myRecStore.enumerateRecords(null, null, false);
  	} catch (RecordStoreNotOpenException e) {
  		numberFile = 0;
  		numberPages = 0;
  		System.out.print("RecordStoreNotOpenException");
  		return;
  	}
  	try {
			bytesArray = recEnum.nextRecord();
  	} catch (RecordStoreNotOpenException e) {
  		numberFile = 0;
  		numberPages = 0;
  		System.out.print("RecordStoreNotOpenException");
  		return;
  	} catch (InvalidRecordIDException e) {
  		numberFile = 0;
  		numberPages = 0;
  		System.out.print("InvalidRecordIDException");
  		return;
  	} catch (RecordStoreException e) {
  		numberFile = 0;
  		numberPages = 0;
  		System.out.print("RecordStoreException");
  		return;
  	}
  	if (bytesArray == null) {
  		numberFile = 0;
  		numberPages = 0;
  		filesEnd = true;
  		return;
  	}
  	// Fields are read in the order saveStore writes them.
  	DataInputStream inData = new DataInputStream(new ByteArrayInputStream(bytesArray));
  	try {
  		numberFile = inData.readInt();
  	} catch (IOException e) {
  		System.out.print("IOException read numberFile");
		}
  	try {
  		numberPages = inData.readInt();
  	} catch (IOException e) {
  		System.out.print("IOException read numberPages");
		}
  	try {
  		ARRAY_SIZE = inData.readInt();
  	} catch (IOException e) {
  		System.out.print("IOException read ARRAY_SIZE");
		} 
  	numberFile--;
  	numberPages--;
	}

	// read file
	// return number of bytes for read, or -1 when there is no next file
  private int readAndDisplayText(boolean displayText) {
  	int offset = 0;
  	int b = 32; // begin with space 
  	int i;
  	boolean isBreak = false;
  	int EFFECTIVE_ARRAY_SIZE = 0;
  	
  	if (filesEnd) {
      if (in != null)
        try {
          in.close();
        } catch (IOException io) {
        	System.out.println("in.close() exception");
        }
    	in = this.getClass().getResourceAsStream( (strRead + String.valueOf(numberFile)) );
    	// A missing resource means the book is over; numberFile is not advanced, so a later call
    	// tries the same name again.
    	if (in == null) {
        textBox1.setString(endsFile);
    		return -1;
    	}
      numberFile++;
    	filesEnd = false;
    	numberPages = 0;
  	}
  	// Two-byte text needs twice as many bytes for the same number of chars.
  	EFFECTIVE_ARRAY_SIZE = getArraySize(); 
  	for (i = 0; i < EFFECTIVE_ARRAY_SIZE; i++) {
    	try {
    		b = in.read();
      } catch (IOException io) {
    		System.out.print("reading error");
      }
    	if (b == -1) {
      	filesEnd = true;
    		break;
      }
    	offset++;
    	// Bytes 13 and 10 (CR and LF) become spaces, so the page flows as one block in the box.
    	if ( b == 13 || b == 10) {
  			b = 32; // space
    	}
    	array[i] = (byte)b;
    	// Single-byte text: once i reaches seven eighths of the page, such as 84 of 96 (48+24+12),
    	// the page ends right after a '.', ',', ':', '-' or space.
    	if (EFFECTIVE_ARRAY_SIZE == ARRAY_SIZE) {
	    	if (i >= ((EFFECTIVE_ARRAY_SIZE>>1)+(EFFECTIVE_ARRAY_SIZE>>2)+(EFFECTIVE_ARRAY_SIZE>>3))) {
	      	if ( b==46 || b==44 || b==58 || b==45 || b==32) {
	    			break;
	      	}
	    	}
    	} else {
	    	// Two-byte text: isBreak marks a break character's low byte, and the page ends on the
	    	// zero high byte after it, so the last char stays whole.
	    	if (i >= ((EFFECTIVE_ARRAY_SIZE>>1)+(EFFECTIVE_ARRAY_SIZE>>2)+(EFFECTIVE_ARRAY_SIZE>>3))) {
	      	if ( b==46 || b==44 || b==58 || b==45 || b==32) {
	    			isBreak = true;
	      	} else if (b == 0 && isBreak) {
	      		break;
	      	} else {
	      		isBreak = false;
	      	}
	    	}
    	}
  	}
  	if (displayText) {
  		// необходимо нарезать или склеить строку перед выводом в зависимости от Unicode или нет
  		offset = converting(array, strArray, offset);
  		// For two-byte text, offset now counts chars, which is half the bytes read.
  		textBox1.setChars(strArray, 0, offset);
  	}
  	numberPages++;
  	return offset;
  }

  /**
   * Single-byte text: positive bytes keep their code. Zero and bytes -64..-1 (unsigned 192..255)
   * become 848 plus the unsigned value, so 0xC0 gives 1040. Bytes -128..-65 become spaces. The
   * loop reads the array field, which is what the only call passes as bytearr.
   */
  private int converting(byte [] bytearr, char [] chararr, int count) {
  	if (isUnicode == false) {
  		for (int ii = 0; ii < count; ii++) {
  			if ( bytearr[ii] > 0) {
  				chararr[ii] = (char)array[ii];
  			} else if (bytearr[ii] >= -64) {
  				chararr[ii] = (char)(848+(array[ii]&0xFF));
  			} else {
  				chararr[ii] = ' ';
  			}
  		}
  		return count; 
  	} else {
  		// Two-byte text is little-endian: bytes 0x10 then 0x04 give char 0x0410. An odd last byte
  		// is dropped by count>>1.
  		for (int ii = 0; ii < (count>>1); ii++) {
    		chararr[ii] = (char)(array[(ii<<1)+1] << 8);
    		chararr[ii] += (255 & (array[ii<<1]));
    	}
  		return (count>>1);
  	}
  }
  
  /**
   * Repositions the stream so that the next readAndDisplayText shows the page before the one last
   * shown. Because the stream only reads forward, it reopens a resource and replays pages without
   * display. Returns false on the first page of the first resource or when a resource cannot be
   * opened.
   */
  private boolean rewindPrevPage() {
  	if ((numberPages < 2) && (numberFile < 2)) {
  		return false;
  	} else if (numberPages < 2) {
  		int storeNumberPage;
  		if (in != null)
        try {
          in.close();
        } catch (IOException io) {
        	System.out.println("in.close() exception");
        }
    	in = this.getClass().getResourceAsStream( (strRead + String.valueOf(--numberFile-1)) );
    	if (in == null) {
		    textBox1.setString(endsFile);
    		return false;
    	} else {
      	filesEnd = false;
      	numberPages = 0;
      	while (filesEnd == false) {
        	readAndDisplayText(false);
      	}
				if (in != null) {
			    try {
			      in.close();
			    } catch (IOException io) {
			      System.out.println("in.close() exception");
			    }
				}
		  	in = this.getClass().getResourceAsStream( (strRead + String.valueOf(numberFile-1)) );
	    	if (in == null) {
			    textBox1.setString(endsFile);
	    		return false;
	    	}
    		// With 6 pages counted, skipping 5 leaves the sixth to be shown next.
    		storeNumberPage = numberPages-1;
      	filesEnd = false;
      	numberPages = 0;
    		while (numberPages < storeNumberPage) {
    			readAndDisplayText(false);
    		}
    		return true;
    	}
    } else {
  		int storeNumberPage;
    	// From page 5, numberPages becomes 3; reopening and skipping three pages leaves page 4 to
    	// be shown next.
    	numberPages -= 2;
			if (in != null) {
			    try {
			      in.close();
			    } catch (IOException io) {
			      System.out.println("in.close() exception");
			    }
			}
    	in = this.getClass().getResourceAsStream( (strRead + String.valueOf(numberFile-1)) );
    	if (in == null) {
		    textBox1.setString(endsFile);
    		return false;
    	}
    	storeNumberPage = numberPages;
    	filesEnd = false;
    	numberPages = 0;
    	while (numberPages < storeNumberPage) {
    		readAndDisplayText(false);
    	}
    	return true;
    }
  
  }
  
  /**
   * Called at start after recoverStore. If filesEnd is set it opens resource numberFile, then
   * skips numberPages pages without display, so the next read continues after them.
   */
  private boolean rewindAhead() {
  	if (filesEnd) {
      if (in != null)
        try {
          in.close();
        } catch (IOException io) {
        	System.out.println("in.close() exception");
        }
    	in = this.getClass().getResourceAsStream( (strRead + String.valueOf(numberFile)) );
    	numberFile++;
    	if (in == null) {
		    textBox1.setString(endsFile);
    		return false;
    	}
    	filesEnd = false;
  	}
  	// Nothing to skip; the stream is at the start of the resource.
  	if (numberPages == 0) {
  		return true;
  	}
		// readAndDisplayText counts numberPages up from 0, so the loop ends after storeNumberPage
		// pages.
		int storeNumberPage = numberPages;
    filesEnd = false;
    numberPages = 0;
  	while (numberPages < storeNumberPage) {
  		readAndDisplayText(false);
  	}
  	return true;
  }

	/**
	 * Splits strIn into words separated by spaces, dots or commas. The appended " a" makes the
	 * last real word end in a separator so the second pass stores it; the "a" itself is never
	 * stored. The first pass counts changes from separator to word to size the array, and the
	 * second stores the text from each word start up to the next separator. For "hi there", s is
	 * "hi there a", two words are counted and the result is {"hi", "there"}.
	 */
	private String [] parseFindString(String strIn) {
		String s = strIn+" a";
		int countWords = 0;
		int separatorCount = 0;
		for (int ii = 0; ii < s.length(); ii++) {
			if ( s.charAt(ii)==' ' || s.charAt(ii)=='.' || s.charAt(ii)==',') {
				separatorCount++;
			} else {
				if (separatorCount != 0) {
					if (ii < (s.length())) {
					  countWords++;
					}
					separatorCount = 0;
				}
			}
		}
		if (countWords <= 0) {
			return null;
		}
		String [] returnStrings = new String[countWords];
		for (int ii = 0; ii < returnStrings.length; ii++) {
			returnStrings[ii] = null;
		}
		int numberStrings = 0;
		int indexBegin = 0;
		separatorCount = 0;
		for (int ii = 0; ii < s.length(); ii++) {
			if ( s.charAt(ii)==' ' || s.charAt(ii)=='.' || s.charAt(ii)==',') {
				if (separatorCount++ == 0) {
					// Keeps writes within the size found by the first pass.
					if (numberStrings >= countWords) {
						return returnStrings;
					}
					returnStrings[numberStrings++] = s.substring(indexBegin, ii);
				}
			} else {
				if (separatorCount != 0) {
					indexBegin = ii;
					separatorCount = 0;
				}
			}
		}
		return returnStrings;
	}

  /**
   * Counts resources /book0, /book1 and on up to the first missing one; with /book0 to /book4
   * present it returns 5. Each stream it finds is closed before the next name is tried, and in
   * ends up null.
   */
  private int howManyFiles() {
  	int ii; 
  	for (ii = 0; ii < 1000000; ii++) {
  		if (in != null)
        try {
          in.close();
        } catch (IOException io) {
        	System.out.println("in.close() exception");
        }
    	in = this.getClass().getResourceAsStream( (strRead + String.valueOf(ii)) );
    	if (in == null) {
    		break;
    	}
  	}
  	return ii;
  }
  

  
  /**
   * Shows the final page of the last resource in two passes. The first pass reads it to the end,
   * counting pages, until the next read finds no further resource and returns -1. The second
   * reopens it, skips all but the last page and displays that page, replacing the end message the
   * -1 read wrote.
   */
  private void goToLastPage() {
  	int lastPage;
  	if (in != null)
      try {
        in.close();
      } catch (IOException io) {
      	System.out.println("in.close() exception");
      }
  	in = this.getClass().getResourceAsStream( (strRead + String.valueOf(maxFiles-1)) );
  	filesEnd = false;
  	numberPages = 0;
  	while (readAndDisplayText(false) >= 0) {
  	}
  	lastPage = numberPages-1;
  	in = this.getClass().getResourceAsStream( (strRead + String.valueOf(maxFiles-1)) );
  	filesEnd = false;
  	numberPages = 0;
  	for (int ii = 0; ii < lastPage; ii++) {
			readAndDisplayText(false);
  	}
		readAndDisplayText(true);
  }
  
  /**
   * Scans at most the first 4000 bytes of /book0 and treats the book as two-byte text once more
   * than four zero bytes appear; it stops early then or at the end of the stream.
   */
  private boolean isUnicodeText() {
  	int b = 0;
  	int zeroCount = 0;
  	in = this.getClass().getResourceAsStream( (strRead + "0") );
  	for (int ii = 0; ii < 4000; ii++) {
    	try {
    		b = in.read();
    	} catch (IOException io) {
    		System.out.print("reading error");
    		break;
    	}
    	// end of stream
    	if (b < 0) {
    		break;
    	}
    	// many zero bytes mean two-byte Unicode text
    	if (b == 0) {
    		zeroCount++;
    		if (zeroCount > 4) {
    			break;
    		}
    	}
  	} 
  	try {
  		in.close();
  	} catch (IOException io) {
  		System.out.println("in.close() exception");
  	}
  	if (zeroCount > 4) {
  		return true;
  	} else {
  		return false;
  	}
  }
  

  /**
   * Bytes to read for one page: ARRAY_SIZE for single-byte text, twice that for two-byte text, so
   * 96 becomes 192.
   */
  private int getArraySize() {
  	if (isUnicode) {
  		return (ARRAY_SIZE<<1);
  	} else {
  		return ARRAY_SIZE;
  	}
  }
}
