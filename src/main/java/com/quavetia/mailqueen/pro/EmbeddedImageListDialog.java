/*
 * A modal SWT dialog that lets the user mark images referenced in an email's HTML source as
 * embedded, pairing each image URL with a generated content ID and a local file path. A caller
 * passes the Email to initialize and then calls open. open builds the widgets, and postInitGUI
 * adds the columns and fills the table by merging the src and background attribute values found in
 * the HTML with the email's stored embedded list. The Embed and Un-embed buttons edit the selected
 * row, and the button states are recomputed after each selection or edit. When the shell closes,
 * rows whose content ID contains "cid" are written back to the email's list as url*cid*path
 * strings.
 */
package com.quavetia.mailqueen.pro;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class EmbeddedImageListDialog extends Dialog {

    private Button unembedImageButton;
    private Text notesText;
    private Table embeddedImageListTable;
    private Button embedImageButton;
    private Button closeButton;
    private Group group1;
    private Shell dialogShell;

    /**
     * Replaced by initialize. The Close listener writes into whichever Email this field holds at
     * that moment, so initialize must run before open for the caller's email to receive the
     * result.
     */
    Email email = new Email();

    public EmbeddedImageListDialog(Shell parent, int style) {
        super(parent, style);
    }

    /**
     * Blocks the caller, running its own event loop until the shell is disposed. Any exception
     * during setup or the loop is printed and not rethrown.
     */
    public void open()
    {
        try {
            preInitGUI();
            Shell parent = getParent();
            dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
            dialogShell.setText(getText());
            group1 = new Group(dialogShell, SWT.NULL);
            unembedImageButton = new Button(group1, SWT.PUSH | SWT.CENTER);
            closeButton = new Button(group1, SWT.PUSH | SWT.CENTER);
            embedImageButton = new Button(group1, SWT.PUSH | SWT.CENTER);
            embeddedImageListTable = new Table(group1, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
            notesText = new Text(group1, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY | SWT.BORDER);

            // This size is provisional; the computeTrim call near the end of open replaces it.
            dialogShell.setSize(new org.eclipse.swt.graphics.Point(550,400));

            {
                FormData group1LData = new FormData();
                group1LData.height = 278;
                group1LData.width = 467;
                // FormAttachment(numerator, 1000, offset) anchors an edge to a fraction of the
                // parent. 0/1000 is the left or top edge and 1000/1000 is the right or bottom
                // edge, so the offsets of 5 and -5 inset the group by 5 pixels on every side.
                group1LData.left =  new FormAttachment(0, 1000, 5);
                group1LData.right =  new FormAttachment(1000, 1000, -5);
                group1LData.top =  new FormAttachment(0, 1000, 5);
                group1LData.bottom =  new FormAttachment(1000, 1000, -5);
                group1.setLayoutData(group1LData);
                group1.setText("Embedded HTML Images");
                group1.setSize(new org.eclipse.swt.graphics.Point(532,368));
            }
            {
                FormData unembedImageButtonLData = new FormData();
                unembedImageButtonLData.height = 21;
                unembedImageButtonLData.width = 126;
                // The buttons hang off the group's bottom-right corner. Un-embed spans from 336 to
                // 206 pixels left of the right edge, which is 130 pixels wide. It runs from 26 to
                // 1 pixel above the bottom, which is 25 pixels tall. Embed sits at 201 to 96 and
                // Finish at 91 to 1, so each gap is 5 pixels.
                unembedImageButtonLData.left =  new FormAttachment(1000, 1000, -336);
                unembedImageButtonLData.right =  new FormAttachment(1000, 1000, -206);
                unembedImageButtonLData.top =  new FormAttachment(1000, 1000, -26);
                unembedImageButtonLData.bottom =  new FormAttachment(1000, 1000, -1);
                unembedImageButton.setLayoutData(unembedImageButtonLData);
                unembedImageButton.setText("Un-embed Image");
                unembedImageButton.setSize(new org.eclipse.swt.graphics.Point(126,21));
                unembedImageButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent evt) {
                        unembedImageButtonWidgetSelected(evt);
                    }
                });
            }
            {
                FormData closeButtonLData = new FormData();
                closeButtonLData.height = 21;
                closeButtonLData.width = 86;
                closeButtonLData.left =  new FormAttachment(1000, 1000, -91);
                closeButtonLData.right =  new FormAttachment(1000, 1000, -1);
                closeButtonLData.top =  new FormAttachment(1000, 1000, -26);
                closeButtonLData.bottom =  new FormAttachment(1000, 1000, -1);
                closeButton.setLayoutData(closeButtonLData);
                closeButton.setText("Finish");
                closeButton.setSize(new org.eclipse.swt.graphics.Point(86,21));
                closeButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent evt) {
                        closeButtonWidgetSelected(evt);
                    }
                });
            }
            {
                FormData embedImageButtonLData = new FormData();
                embedImageButtonLData.height = 21;
                embedImageButtonLData.width = 101;
                embedImageButtonLData.left =  new FormAttachment(1000, 1000, -201);
                embedImageButtonLData.right =  new FormAttachment(1000, 1000, -96);
                embedImageButtonLData.top =  new FormAttachment(1000, 1000, -26);
                embedImageButtonLData.bottom =  new FormAttachment(1000, 1000, -1);
                embedImageButton.setLayoutData(embedImageButtonLData);
                embedImageButton.setText("Embed Image");
                embedImageButton.setSize(new org.eclipse.swt.graphics.Point(101,21));
                embedImageButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent evt) {
                        embedImageButtonWidgetSelected(evt);
                    }
                });
            }
            {
                FormData embeddedImageListTableLData = new FormData();
                embeddedImageListTableLData.height = 235;
                embeddedImageListTableLData.width = 505;
                embeddedImageListTableLData.left =  new FormAttachment(0, 1000, 1);
                embeddedImageListTableLData.right =  new FormAttachment(1000, 1000, -1);
                // The table starts at 79 pixels, below the notes text, which ends at 69. Its
                // bottom sits 31 pixels above the group's bottom, which leaves room for the
                // 25-pixel button row.
                embeddedImageListTableLData.top =  new FormAttachment(0, 1000, 79);
                embeddedImageListTableLData.bottom =  new FormAttachment(1000, 1000, -31);
                embeddedImageListTable.setLayoutData(embeddedImageListTableLData);
                embeddedImageListTable.setHeaderVisible(true);
                embeddedImageListTable.setLinesVisible(true);
                embeddedImageListTable.setSize(new org.eclipse.swt.graphics.Point(505,235));
                embeddedImageListTable.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent evt) {
                        embeddedImageListTableWidgetSelected(evt);
                    }
                });
                embeddedImageListTable.setLayout(null);
            }
            {
                FormData notesTextLData = new FormData();
                notesTextLData.height = 56;
                notesTextLData.width = 506;
                notesTextLData.left =  new FormAttachment(0, 1000, 11);
                notesTextLData.right =  new FormAttachment(1000, 1000, -11);
                notesTextLData.top =  new FormAttachment(0, 1000, 9);
                notesTextLData.bottom =  new FormAttachment(0, 1000, 69);
                notesText.setLayoutData(notesTextLData);
                notesText.setText("Use this list to set the images referenced in the HTML source as embedded images.  All embedded images will be sent in the HTML email.  Any images that are not embedded must use absolute URLs that the receiving client can access to download.");
                notesText.setSize(new org.eclipse.swt.graphics.Point(506,56));
            }

            FormLayout group1Layout = new FormLayout();
            group1.setLayout(group1Layout);
            group1Layout.marginWidth = 0;
            group1Layout.marginHeight = 0;
            group1Layout.spacing = 0;
            group1.layout();

            FormLayout dialogShellLayout = new FormLayout();
            dialogShell.setLayout(dialogShellLayout);
            dialogShellLayout.marginWidth = 0;
            dialogShellLayout.marginHeight = 0;
            dialogShellLayout.spacing = 0;
            dialogShell.layout();
            // computeTrim turns a 550x400 client area into the outer size, including the title bar
            // and borders, so the content gets the full 550x400.
            Rectangle bounds=dialogShell.computeTrim(0,0,550,400);
            dialogShell.setSize(bounds.width,bounds.height);

            // Must run after every widget above exists and before the event loop starts, because
            // it adds columns and rows to the table and sets the button states.
            postInitGUI();
            dialogShell.open();
            Display display = dialogShell.getDisplay();
            while (!dialogShell.isDisposed()) {
                if (!display.readAndDispatch())
                    display.sleep();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void preInitGUI()
    {

    }

    public void postInitGUI()
    {
        AppPreferences.cleanupWidgetsForOS(dialogShell);

        // The listener fires on every close path, including the Finish button (dialogShell.close
        // raises SWT.Close) and the window's close box. Either way, the table is saved into the
        // email before the shell is disposed.
        dialogShell.addListener(SWT.Close, new Listener() {
            public void handleEvent(Event event) {
                saveDataToEmail();
            }
        });

        // The widths are in pixels and pair by index with the names. Indices 0, 1 and 2 are the
        // ones every later getText and setText call uses for URL, content ID and path.
        String[] columnNames = new String[]{"HTML URL", "Content ID", "Embedded Image File Path"};
        int[] columnWidths = {100, 110, 200};
        //add the columns
        for(int i=0; i<columnNames.length;i++)
        {
            TableColumn col = new TableColumn(embeddedImageListTable,SWT.NONE);
            col.setText(columnNames[i]);
            col.setWidth(columnWidths[i]);
        }
        // No row is selected after filling, so setEmbedButtonState then disables both edit
        // buttons.
        fillTableFromEmail();
        setEmbedButtonState();
    }

    public void initialize(Email e)
    {
        email = e;
    }

    public static void main(String[] args) {
        showGUI();
    }

    public static void showGUI() {
        try {
            Display display = Display.getDefault();
            // An invisible parent shell for standalone launches. The dialog works on the default
            // Email from the field initializer because initialize is never called here.
            Shell shell = new Shell(display);
            EmbeddedImageListDialog inst = new EmbeddedImageListDialog(shell, SWT.NULL);
            inst.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans a lowercased copy so the attribute names match in any letter case, but cuts each URL
     * out of the original string to keep its case. Each URL is both key and value, so an image
     * referenced several times produces one entry. Only double-quoted attribute values are found.
     */
    private Hashtable createImageURLHash()
    {
        Hashtable hash = new Hashtable();
        int strPosition = 0;
        String content = email.htmlSourceBody.toLowerCase();

        // Standard Links
        while ((strPosition = content.indexOf("src=\"", strPosition)) != -1) {
            // 5 is the length of src=". Example: in <img src="a.png"> the match is at 5, startPos
            // is 10, the closing quote is at 15, and the URL is "a.png".
            int startPos = strPosition + 5;
            int endPos = content.indexOf("\"",startPos);
            // An attribute with no closing quote ends the scan for this attribute type.
            if (endPos == -1)
                break;
            String url = email.htmlSourceBody.substring(startPos, endPos);
            // Resuming at the closing quote moves the next search past this attribute. Without it,
            // the same match would be found forever.
            strPosition = endPos;
            hash.put(url,url);
        }

        // Background Links
        strPosition = 0;
        while ((strPosition = content.indexOf("background=\"", strPosition)) != -1) {
            // 12 is the length of background=". This loop works the same way as the src loop
            // above.
            int startPos = strPosition + 12;
            int endPos = content.indexOf("\"",startPos);
            if (endPos == -1)
                break;
            String url = email.htmlSourceBody.substring(startPos, endPos);
            strPosition = endPos;
            hash.put(url,url);
        }
        return hash;
    }

    private void fillTableFromEmail()
    {
        // The table holds only URLs that are still referenced in the current HTML.
        Hashtable hash = createImageURLHash();

        //this will remove embedded urls from the hashtable that shouldn't be there
        //(aka modified HTML where embedded images have been removed)
        Iterator listIt = email.embeddedImageList.iterator();
        while(listIt.hasNext())
        {
            String s = (String)listIt.next();
            // Stored entries have the form url*cid*path. The asterisk is escaped because split
            // takes a regular expression. split drops trailing empty strings, so an entry like
            // "u*cid*" yields 2 parts and is skipped.
            String[] embeddedImage = s.split("\\*");

            if(embeddedImage.length==3)
            {
                // Stored entries whose URL no longer appears in the HTML get no row. Because
                // saveDataToEmail rebuilds the list from the rows, those entries are gone after
                // the dialog closes.
                if(hash.get(embeddedImage[0]) != null)
                {
                    //ok this is valid! add this to our table
                    TableItem item = new TableItem(embeddedImageListTable,SWT.NONE);
                    item.setText(0,embeddedImage[0]);
                    item.setText(1,embeddedImage[1]);
                    item.setText(2,embeddedImage[2]);

                    //remove this from the hashtable
                    hash.remove(embeddedImage[0]);
                }
            }
        }

        //fill up rest of table with not embedded items from the hash
        Enumeration hashEnum = hash.elements();
        // Hashtable enumeration order is unspecified, so these rows follow the embedded ones in no
        // particular order.
        while(hashEnum.hasMoreElements())
        {
            String url = (String)hashEnum.nextElement();
            TableItem item = new TableItem(embeddedImageListTable,SWT.NONE);
            item.setText(0,url);
            // This text contains no "cid", so saveDataToEmail skips the row and
            // setEmbedButtonState treats it as not embedded.
            item.setText(1,"Not Embedded");
            item.setText(2,"");
        }
    }

    /**
     * The table is the only source of the result. The list is emptied first, then refilled from
     * the rows in table order.
     */
    private void saveDataToEmail()
    {
        //clear the email's embedded image list
        email.embeddedImageList.clear();

        //create the list
        TableItem[] items = embeddedImageListTable.getItems();
        for(int i = 0; i < items.length; i++)
        {
            String url = items[i].getText(0);
            String cid = items[i].getText(1);
            String path = items[i].getText(2);

            // The test is a case-sensitive substring check. It matches values set by
            // embedImageButtonWidgetSelected, which start with "cid:", and stored content IDs
            // restored as loaded.
            if(cid.indexOf("cid") != -1)
            {
                // The same asterisk-joined format that fillTableFromEmail splits apart.
                email.embeddedImageList.add(url+"*"+cid+"*"+path);
            }
        }
    }

    public void unembedImageButtonWidgetSelected(SelectionEvent evt) {
        // getSelectionIndex returns -1 when no row is selected.
        int index = embeddedImageListTable.getSelectionIndex();
        if(index == -1)
            return;

        TableItem item = embeddedImageListTable.getItem(index);
        // Writes the same marker text that fillTableFromEmail uses, so the save and the button
        // logic both see the row as unembedded.
        item.setText(1, "Not Embedded");
        item.setText(2, "");
        // Recomputes the states so Embed becomes enabled and Un-embed disabled for this row.
        setEmbedButtonState();
    }

    public void embedImageButtonWidgetSelected(SelectionEvent evt) {
        int index = embeddedImageListTable.getSelectionIndex();
        if(index == -1)
            return;

        //ask the user for the file (Dialog)
        FileDialog dialog = new FileDialog(dialogShell,SWT.OPEN);
        dialog.setFilterExtensions(new String[]{"*.*"});
        dialog.setText("MailQueen Pro 4.0.0: Select image file to embed...");
        // FileDialog.open returns null when the user cancels, which leaves the row unchanged.
        String path = dialog.open();
        if(path == null)
            return;

        //set the table item cid and path
        TableItem item = embeddedImageListTable.getItem(index);
        // The content ID is "cid:" followed by the current time in milliseconds since the epoch.
        // Embeds made at different moments therefore get different IDs.
        item.setText(1, "cid:"+String.valueOf(new Date().getTime()));
        item.setText(2, path);
        setEmbedButtonState();
    }

    public void closeButtonWidgetSelected(SelectionEvent evt) {
        // Closing raises SWT.Close, which runs saveDataToEmail. The shell is then disposed, which
        // ends the loop in open.
        dialogShell.close();
    }

    public void embeddedImageListTableWidgetSelected(SelectionEvent evt) {
        // Called when the table selection changes, so the buttons always match the newly selected
        // row.
        setEmbedButtonState();
    }

    /**
     * With no selection both buttons are disabled. With a selected row, exactly one is enabled,
     * chosen by whether its content ID column contains "cid".
     */
    private void setEmbedButtonState()
    {
        int index = embeddedImageListTable.getSelectionIndex();
        if(index == -1)
        {
            embedImageButton.setEnabled(false);
            unembedImageButton.setEnabled(false);
            return;
        }

        TableItem item = embeddedImageListTable.getItem(index);
        // Example: a row showing "cid:" plus a millisecond count enables only Un-embed, while "Not
        // Embedded" enables only Embed.
        if(item.getText(1).indexOf("cid") != -1)
        {
            embedImageButton.setEnabled(false);
            unembedImageButton.setEnabled(true);
        }
        else
        {
            embedImageButton.setEnabled(true);
            unembedImageButton.setEnabled(false);
        }
    }
}
