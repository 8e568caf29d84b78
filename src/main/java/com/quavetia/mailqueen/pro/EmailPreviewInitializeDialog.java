/*
 * Shows a modal SWT dialog that asks how many emails to preview and whether to load exclusion
 * lists. open builds the widgets inside a group, fills the combo in postInitGUI, and then runs its
 * own event loop until the shell is disposed, so it blocks the caller. Pressing Preview maps the
 * combo index to a count, reads the check box into the two public fields, and closes the shell.
 * Callers read those fields after open returns. If the window is closed any other way, the fields
 * keep their defaults of 50 and false.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EmailPreviewInitializeDialog extends Dialog {

    private Button okayButton;
    private Text text1;
    private Button useExclusionListsCheckBox;
    private Combo previewQuantityCombo;
    private CLabel cLabel1;
    private Group group1;
    private Shell dialogShell;
    /**
     * Written only by the Preview button handler, so it stays false if the user closes the window
     * instead.
     */
    public boolean loadExclusionListData = false;
    /**
     * Defaults to 50, which matches the first combo entry that postInitGUI selects.
     */
    public int previewMessageQuantity = 50; //-1 is all

    public EmailPreviewInitializeDialog(Shell parent, int style) {
        super(parent, style);
    }

    /**
     * Returns only after the dialog is gone. Exceptions are printed rather than thrown, so after a
     * failure the caller sees the default field values.
     */
    public void open()
    {
        try {
            preInitGUI();
            Shell parent = getParent();
            // APPLICATION_MODAL blocks input to the application's other windows while this dialog
            // is open.
            dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
            dialogShell.setText(getText());
            group1 = new Group(dialogShell, SWT.NULL);
            cLabel1 = new CLabel(group1, SWT.RIGHT);
            previewQuantityCombo = new Combo(group1, SWT.READ_ONLY);
            useExclusionListsCheckBox = new Button(group1, SWT.CHECK | SWT.LEFT);
            text1 = new Text(group1, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.BORDER);
            okayButton = new Button(group1, SWT.PUSH | SWT.CENTER);

            // This size is only provisional; it is replaced after layout by the trimmed size
            // computed further down.
            dialogShell.setSize(new org.eclipse.swt.graphics.Point(305,145));

            {
                FormData group1LData = new FormData();
                group1LData.height = 103;
                group1LData.width = 287;
                // With a denominator of 1000, numerator 0 means the left or top edge and 1000 the
                // right or bottom edge. The group is therefore inset 5 pixels from every side of
                // the shell and stretches with it.
                group1LData.left =  new FormAttachment(0, 1000, 5);
                group1LData.right =  new FormAttachment(1000, 1000, -5);
                group1LData.top =  new FormAttachment(0, 1000, 5);
                group1LData.bottom =  new FormAttachment(1000, 1000, -5);
                group1.setLayoutData(group1LData);
                group1.setText("Preview Initialization");
                group1.setSize(new org.eclipse.swt.graphics.Point(287,113));
            }
            {
                FormData cLabel1LData = new FormData();
                cLabel1LData.height = 20;
                cLabel1LData.width = 90;
                // The controls inside the group use fixed pixel positions measured from the
                // group's top-left corner. For example, this label spans x 2 to 92 and y 7 to 27.
                cLabel1LData.left =  new FormAttachment(0, 1000, 2);
                cLabel1LData.right =  new FormAttachment(0, 1000, 92);
                cLabel1LData.top =  new FormAttachment(0, 1000, 7);
                cLabel1LData.bottom =  new FormAttachment(0, 1000, 27);
                cLabel1.setLayoutData(cLabel1LData);
                cLabel1.setText("Preview Emails:");
                cLabel1.setSize(new org.eclipse.swt.graphics.Point(90,20));
            }
            {
                FormData previewQuantityComboLData = new FormData();
                previewQuantityComboLData.height = 20;
                previewQuantityComboLData.width = 190;
                previewQuantityComboLData.left =  new FormAttachment(0, 1000, 91);
                previewQuantityComboLData.right =  new FormAttachment(0, 1000, 281);
                previewQuantityComboLData.top =  new FormAttachment(0, 1000, 9);
                previewQuantityComboLData.bottom =  new FormAttachment(0, 1000, 29);
                previewQuantityCombo.setLayoutData(previewQuantityComboLData);
                previewQuantityCombo.setSize(new org.eclipse.swt.graphics.Point(190,20));
            }
            {
                FormData useExclusionListsCheckBoxLData = new FormData();
                useExclusionListsCheckBoxLData.height = 20;
                useExclusionListsCheckBoxLData.width = 150;
                useExclusionListsCheckBoxLData.left =  new FormAttachment(0, 1000, 42);
                useExclusionListsCheckBoxLData.right =  new FormAttachment(0, 1000, 192);
                useExclusionListsCheckBoxLData.top =  new FormAttachment(0, 1000, 32);
                useExclusionListsCheckBoxLData.bottom =  new FormAttachment(0, 1000, 52);
                useExclusionListsCheckBox.setLayoutData(useExclusionListsCheckBoxLData);
                useExclusionListsCheckBox.setText("Load Exclusion Lists");
                useExclusionListsCheckBox.setSize(new org.eclipse.swt.graphics.Point(150,20));
            }
            {
                FormData text1LData = new FormData();
                text1LData.height = 41;
                text1LData.width = 271;
                text1LData.left =  new FormAttachment(0, 1000, 6);
                text1LData.right =  new FormAttachment(0, 1000, 281);
                text1LData.top =  new FormAttachment(0, 1000, 64);
                text1LData.bottom =  new FormAttachment(0, 1000, 109);
                text1.setLayoutData(text1LData);
                text1.setText("WARNING: Previewing may take several seconds to initialize if you choose to preview a large number of emails or load the exclusion list data.");
                text1.setSize(new org.eclipse.swt.graphics.Point(271,41));
            }
            {
                FormData okayButtonLData = new FormData();
                okayButtonLData.height = 21;
                okayButtonLData.width = 71;
                okayButtonLData.left =  new FormAttachment(0, 1000, 206);
                // The right and bottom edges are attached to the group's far edges. The button
                // therefore ends 6 pixels from the right and 56 pixels above the bottom, while its
                // left and top edges stay fixed.
                okayButtonLData.right =  new FormAttachment(1000, 1000, -6);
                okayButtonLData.top =  new FormAttachment(0, 1000, 34);
                okayButtonLData.bottom =  new FormAttachment(1000, 1000, -56);
                okayButton.setLayoutData(okayButtonLData);
                okayButton.setText("Preview");
                okayButton.setSize(new org.eclipse.swt.graphics.Point(71,21));
                okayButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent evt) {
                        okayButtonWidgetSelected(evt);
                    }
                });
            }

            // The layout is installed after every child has its FormData, and layout() then
            // applies those positions.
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
            // computeTrim adds the border and title bar to a 305 by 145 client area. The visible
            // content area keeps that size, and the outer window grows to fit.
            Rectangle bounds=dialogShell.computeTrim(0,0,305,145);
            dialogShell.setSize(bounds.width,bounds.height);

            // Must run after the widgets are created, because it uses dialogShell and
            // previewQuantityCombo.
            postInitGUI();
            dialogShell.open();
            Display display = dialogShell.getDisplay();
            // This nested loop keeps dispatching events until the shell is disposed, either by
            // okayButtonWidgetSelected or by the user closing the window.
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
        // The entry order must match the index checks in okayButtonWidgetSelected. Adding or
        // reordering an entry means changing both places.
        previewQuantityCombo.add("First 50");
        previewQuantityCombo.add("First 100");
        previewQuantityCombo.add("First 200");
        previewQuantityCombo.add("First 500");
        previewQuantityCombo.add("First 1000");
        previewQuantityCombo.add("First 5000");
        previewQuantityCombo.add("First 10000");
        previewQuantityCombo.add("All Messages");
        // Because the combo is read-only, selecting entry 0 means a valid index is already chosen
        // when Preview is pressed.
        previewQuantityCombo.select(0);
    }

    public static void main(String[] args) {
        showGUI();
    }

    /**
     * Standalone entry point that creates a parent shell on the default display and opens the
     * dialog under it. The parent shell itself is never opened or disposed here.
     */
    public static void showGUI() {
        try {
            Display display = Display.getDefault();
            Shell shell = new Shell(display);
            EmailPreviewInitializeDialog inst = new EmailPreviewInitializeDialog(shell, SWT.NULL);
            inst.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void okayButtonWidgetSelected(SelectionEvent evt) {
        // Each index maps to one count. For example, "First 500" at index 3 gives 500, and "All
        // Messages" at index 7 gives -1. An index outside 0 to 7 matches no branch and leaves the
        // previous value.
        int index = previewQuantityCombo.getSelectionIndex();
        if(index == 0)
        {
            previewMessageQuantity = 50;
        }
        if(index == 1)
        {
            previewMessageQuantity = 100;
        }
        if(index == 2)
        {
            previewMessageQuantity = 200;
        }
        if(index == 3)
        {
            previewMessageQuantity = 500;
        }
        if(index == 4)
        {
            previewMessageQuantity = 1000;
        }
        if(index == 5)
        {
            previewMessageQuantity = 5000;
        }
        if(index == 6)
        {
            previewMessageQuantity = 10000;
        }
        if(index == 7)
        {
            previewMessageQuantity = -1;
        }
        // The check box is read before close, because closing disposes the widgets and they can no
        // longer be queried.
        loadExclusionListData = useExclusionListsCheckBox.getSelection();
        // Closing disposes the shell, which ends the event loop in open and returns control to the
        // caller.
        dialogShell.close();
    }
}
