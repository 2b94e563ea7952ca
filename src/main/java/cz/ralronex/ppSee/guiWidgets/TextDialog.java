/*
 * Modal Swing dialog that edits an album's name, title, prologue and date, together with the
 * title, description, author and date of the chosen file entries. The constructor builds the
 * widgets and scans the entries into MixedValue collectors. It then enables and fills the fields
 * from those collectors, and this order matters because the collectors and the per-attribute All
 * checks must be set before any text is placed. While the dialog is open, one EventHandler routes
 * button, checkbox, focus and window events to private methods that keep enablement and
 * placeholder text in step. OK writes the fields back into the album and every file entry and
 * stores the dialog bounds; Cancel and Escape store the bounds without writing anything.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.Album;
import app.text.AppContext;
import app.text.FileEntry;
import app.text.FileList;
import app.text.LicenceListener;
import app.text.MixedValue;
import app.text.SettingKeys;
import cz.Messages;
import cz.Utils;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.tools.gui.InputField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The texts of the album and of the entries change only in applyChanges; every other method works
 * on the widgets and on the collectors that scanEntries fills once.
 */
public class TextDialog extends JDialog implements LicenceListener {
  private final AppContext app;
  private FileList entries = null;
  private Album album = null;
  /**
   * True when the scan met no file entry, including an empty list. It hides the file panel and
   * makes applyChanges stop after the album.
   */
  private boolean allDirectories = false;
  private boolean multipleEntries;
  /**
   * Counts non-directory entries only, so a list of one file and three directories gives 1 and is
   * not treated as multiple.
   */
  private int entryCount;
  /**
   * Each MixedValue collects one attribute across all entries. The code reads its value as the
   * collected value and its changed flag as "not all entries agree".
   */
  private MixedValue names = new MixedValue(String.class);
  /**
   * Unlike the other collectors, names also receives directories, and buildTitle reads it for the
   * single-entry title.
   */
  private MixedValue titles = new MixedValue(String.class);
  private MixedValue prologues = new MixedValue(String.class);
  private MixedValue authors = new MixedValue(String.class);
  /**
   * Every file's date goes into dates, and also into exactly one of exifDates or fileDates
   * depending on hasExifDate. The Date From Exif check chooses which of those two is shown.
   */
  private MixedValue exifDates = new MixedValue(Object.class);
  private MixedValue fileDates = new MixedValue(Object.class);
  private MixedValue dates = new MixedValue(Object.class);
  /**
   * Holds one Boolean per file from hasExifDate. populateFields and the All date check use it only
   * when its value is a Boolean.
   */
  private MixedValue exifFlags = new MixedValue(Boolean.class);
  /**
   * Minimum and preferred size of the album date spinner.
   */
  public Dimension fieldSize = new Dimension(110, 18);
  /**
   * Minimum and preferred size of the file date input field.
   */
  public Dimension dateFieldSize = new Dimension(130, 18);
  /**
   * Position right after restoreBounds, kept as a Dimension holding x and y. saveBounds writes the
   * location back only when the current position differs from it.
   */
  public Dimension savedLocation = null;

  public TextDialog(PPSee see, Album album, FileList entries) {
    // true makes the dialog modal, so showDialog blocks until the dialog closes.
    super(see, true);
    this.app=see.context;
    this.entries = entries;
    this.album = album;
    // Counted first because scanEntries, buildTitle and applyChanges all read multipleEntries.
    this.entryCount = this.countFiles();
    this.multipleEntries = (this.entryCount > 1);

    // The widgets must exist before restoreBounds, scanEntries and the field filling touch them.
    initComponents();
    // Enter pressed anywhere in the dialog triggers OK and applies the changes.
    this.getRootPane().setDefaultButton(this.okButton);
    this.restoreBounds();

    // scanEntries fills the collectors and selects the All checks. onCheckBoxChanged(null) then
    // sets only enablement, which must come before populateFields because updateAuthorField reads
    // whether Different Author is enabled.
    this.scanEntries();
    this.onCheckBoxChanged(null);
    this.populateFields();

    // A list that holds only directories hides the whole file panel.
    this.filePanel.setVisible(!this.allDirectories);

    // Runs after populateFields because it reads the Date From Dir and Date From Exif checks that
    // populateFields selects.
    this.updateDateControls(null);

    // With a file panel shown and a non-blank album name, keyboard input starts in the file title
    // field.
    if (this.filePanel.isVisible() && (this.album.name.value.trim().length() > 0)) {
        this.fileTitleField.requestFocus();
    }

    Messages messages=see.getMessages();
    // Registers this dialog with the messages, which translate its texts.
    messages.register(this);

    // Built only after scanEntries, since it reads entryCount, names and allDirectories.
    this.setTitle(this.buildTitle(messages));

    // Escape behaves like Cancel: it saves the bounds and discards the edits.
    Utils.bindEscapeAction(this.getRootPane(), new AbstractAction("actionName"){
        public void actionPerformed(ActionEvent e) {
            saveBoundsAndClose();
        }
    });

  }

  /**
   * Applies the stored size and location, then records the resulting position as the baseline that
   * saveBounds compares against.
   */
  private void restoreBounds() {
    Utils.setWindowSize(this, app.settings.getDimension(SettingKeys.DIALOG_SIZE), app.settings.getDimension(SettingKeys.DIALOG_LOCATION));
    this.savedLocation = new Dimension(this.getLocation().x, this.getLocation().y);
  }

  /**
   * Walks from the last index down and counts the entries whose directory flag is false.
   */
  private int countFiles() {
    int count = 0;
    for(int i = this.entries.size - 1; i >= 0; i--) {
      if (!this.entries.get(i).directory) {
        count++;
      }
    }
    return count;
  }

  /**
   * Walks the entries from last to first and skips null ones. Every entry offers its name, and
   * each file also offers its title, prologue, author, EXIF flag and date. Afterwards each All
   * check is shown only for several files that disagree. For example, two files titled A and B
   * leave titles changed, so the title All check shows unselected and the title field starts
   * disabled.
   */
  private void scanEntries() {
    FileEntry entry;

    // Assumed true until a file is met, so it stays true for an empty list.
    this.allDirectories = true;
    for(int i = this.entries.size - 1; i >= 0; i--) {
      if ((entry = this.entries.get(i)) != null) {
        this.names.offer(entry.getName());
        if (!entry.directory) {
          this.allDirectories = false;
          this.titles.offer(entry.title.value);
          this.prologues.offer(entry.prologue.value);
          this.authors.offer(entry.author.value);
          this.exifFlags.offer(Boolean.valueOf(entry.hasExifDate()));
          this.dates.offer(entry.getDate());

          if (entry.hasExifDate()) {
            this.exifDates.offer(entry.getDate());
          } else {
            this.fileDates.offer(entry.getDate());
          }

        }
      }
    }
    // A check is visible only when there are several files and the collected values differ.
    this.allTitleCheck.setVisible(this.titles.changed && (this.multipleEntries));
    this.allNoteCheck.setVisible(this.prologues.changed && (this.multipleEntries));
    this.allAuthorCheck.setVisible(this.authors.changed && (this.multipleEntries));
    this.allDateCheck.setVisible(this.dates.changed && (this.multipleEntries));

    // A selected All check means its field applies to every file. With a single file, or with
    // agreeing values, the check stays on even while hidden, so applyChanges writes that field.
    this.allTitleCheck.setSelected(!this.multipleEntries || !this.titles.changed);
    this.allNoteCheck.setSelected(!this.multipleEntries || !this.prologues.changed);
    this.allAuthorCheck.setSelected(!this.multipleEntries || !this.authors.changed);
    this.allDateCheck.setSelected(!this.multipleEntries || !this.dates.changed);
  }

  /**
   * Returns the fixed type name "Dialog".
   */
  final public String getTypeName() {
    return "Dialog";
  }

  /**
   * Several files give the count title, so three files pass "3" to the Properties message.
   * Otherwise the collected name goes into the Dir message when only directories were passed, or
   * into the File message.
   */
  private String buildTitle(Messages messages) {
    String title;
    if (this.multipleEntries) {
        title = messages.getMessage(".TextDialog.Properties", "" + this.entryCount);
    } else {
        title = this.allDirectories
            ? messages.getMessage(".TextDialog.Dir", (String)this.names.value)
            : messages.getMessage(".TextDialog.File", (String)this.names.value);
    }
    return title;
  }

  private void populateFields() {
    // Cleared here and set again in this class only by applyChanges.
    this.album.edited = false;

    // In the directory panel, dirNameField sits in the Title row and holds album.name, while
    // dirTitleField sits in the Author row and holds album.title.
    this.dirNameField.setText(this.album.name.value);
    this.dirTitleField.setText(this.album.title.value);
    this.dirNoteArea.setText(this.album.comment.value);
    this.dateSpinner.setValue(this.album.getDate());
    // The checkbox shows the inverse of album.dateIsDefault, and applyChanges inverts it back. Both
    // places must change together.
    this.dateFromDirCheck.setSelected(!this.album.dateIsDefault);

    if (!this.allDirectories) {
      // The translated MsgDifferent text is the placeholder shown wherever the files disagree.
      String differentText = this.app.messages.translate("MsgDifferent");
      String author=(String)this.authors.value;
      this.fileAuthorField.setText(this.authors.changed ? differentText : author);

      // When Utils.isNotEmpty accepts the collected author, Different Author is switched on so
      // that this author stays visible.
      if ( Utils.isNotEmpty(author) ){
        this.differentAuthorCheck.setSelected(true);
      }

      this.fileTitleField.setText(this.titles.changed ? differentText : (String) this.titles.value);
      this.fileNoteArea.setText(this.prologues.changed ? differentText : (String) this.prologues.value);

      // A single input field serves the dates of all files, and it gets the placeholder when those
      // dates differ.
      this.exifDateField.setInput(this.dates.changed ? differentText : this.dates.value);
      Object exifFlag = this.exifFlags.value;
      // When exifFlags holds no Boolean, Date From Exif starts selected.
      this.dateFromExifCheck.setSelected((exifFlag instanceof Boolean) ? ((Boolean)exifFlag).booleanValue() : true);
    }

    // Runs last because it can replace the author text set above, either with the directory
    // Author-row text or with the collected author.
    this.updateAuthorField();

    // Places each caret at position 0 with nothing selected.
    this.dirNoteArea.select(0, 0);
    this.fileTitleField.select(0, 0);
    this.fileNoteArea.select(0, 0);
  }

  /**
   * Without Different Author, the file author field copies the directory Author-row text
   * (dirTitleField) and is disabled. With it, the field shows the collected author, or the
   * placeholder if the files differ, and is editable only while the check itself is enabled.
   */
  public final void updateAuthorField() {
    boolean detail = this.differentAuthorCheck.isSelected();
    this.fileAuthorField.setEnabled(detail && this.differentAuthorCheck.isEnabled());

    Object text;
    if (!detail) {
        text = this.dirTitleField.getText();
    } else {
        String differentText = this.app.messages.translate("MsgDifferent");
        text = this.authors.changed ? differentText : this.authors.value;
        // A null or non-String collected author fails the instanceof test and is shown as an empty
        // string.
        text = (text instanceof String) ? (String)text : "";
    }

    this.fileAuthorField.setText((String)text);
  }

  /**
   * Writes the directory panel into the album, then, unless only directories were passed, writes
   * the file panel into each file entry. An attribute is written when its All check is selected or
   * there is only one file; otherwise each file keeps its own value.
   */
  private void applyChanges() {
    this.album.edited = true;
    this.album.setName(this.dirNameField.getText());
    this.album.setTitle(this.dirTitleField.getText());
    this.album.setComment(this.dirNoteArea.getText());
    this.album.setDate((Date)this.dateSpinner.getValue());
    this.album.dateIsDefault = !this.dateFromDirCheck.isSelected();

    // Without file entries the file panel was hidden and has nothing to apply.
    if (this.allDirectories) {
      return;
    }

    for(int i = this.entries.size - 1; i >= 0; i--) {
      FileEntry entry = this.entries.get(i);
      // Directories among the entries keep their own texts; only files were edited.
      if (entry.directory) {
        continue;
      }
      if (this.allTitleCheck.isSelected() || !this.multipleEntries) {
        entry.setTitle(this.fileTitleField.getText());
      }
      if (this.allNoteCheck.isSelected() || !this.multipleEntries) {
        entry.setPrologue(this.fileNoteArea.getText());
      }
      if (this.allAuthorCheck.isSelected() || !this.multipleEntries) {
        // With Different Author off, an empty author is stored, not the mirrored directory text
        // that the field shows.
        entry.setAuthor(this.differentAuthorCheck.isSelected()
            ? this.fileAuthorField.getText() : "");
      }
      if (this.allDateCheck.isSelected() || !this.multipleEntries) {
        // A Date input becomes the entry's exifDate only when Date From Exif is off. With Date
        // From Exif on, or with an input that is not a Date such as the placeholder text, null is
        // stored.
        Object value = this.exifDateField.getInput();
        entry.exifDate = ((value instanceof Date)
            && !dateFromExifCheck.isSelected())? (Date)value : null;

      }
    }
  }

  /**
   * Stores the location only if it moved since restoreBounds; a dialog opened at (100, 80) and
   * closed at (100, 80) writes no location. The size is always stored.
   */
  private void saveBounds() {
      Dimension newLocation = new Dimension(this.getLocation().x, this.getLocation().y);
      if (newLocation.equals(savedLocation)) {
          newLocation = null;
      }
      if (newLocation != null) {
          this.app.settings.set(SettingKeys.DIALOG_LOCATION, newLocation);
      }
      app.settings.set(SettingKeys.DIALOG_SIZE, this.getSize());
  }

  /**
   * Creates every widget and lays out three content-pane rows, all with GridBagLayout: the
   * directory panel, the file panel and the buttons. One EventHandler is attached everywhere, so
   * its actionPerformed must tell sources apart.
   */
  private void initComponents() {
    this.dirPanel = new JPanel();
    this.dirTitleLabel = new JLabel();
    this.prologueLabel = new JLabel();
    this.authorLabel = new JLabel();
    this.dirNameField = new JTextField();
    this.dirNoteScroll = new JScrollPane();
    this.dirNoteArea = new JTextArea();
    this.dirTitleField = new JTextField();
    this.dirDateLabel = new JLabel();
    // The spinner and the file date field share the same date pattern.
    this.dateSpinner = Utils.createDateSpinner("yyyy/MM/dd HH:mm", this.app);
    this.todayButton = new JButton();
    this.dateFromDirCheck = new JCheckBox();
    this.filePanel = new JPanel();
    this.fileTitleLabel = new JLabel();
    this.fileNoteLabel = new JLabel();
    this.fileAuthorLabel = new JLabel();
    this.fileTitleField = new JTextField();
    this.fileNoteScroll = new JScrollPane();
    this.fileNoteArea = new JTextArea();
    this.fileAuthorField = new JTextField();
    this.differentAuthorCheck = new JCheckBox();
    this.allTitleCheck = new JCheckBox();
    this.allNoteCheck = new JCheckBox();
    this.allAuthorCheck = new JCheckBox();
    this.fileDateLabel = new JLabel();
    this.allDateCheck = new JCheckBox();
    this.exifDatePanel = new JPanel();
    this.exifTodayButton = new JButton();
    this.dateFromExifCheck = new JCheckBox();
    this.exifDateField = new InputField("yyyy/MM/dd HH:mm", this.app);
    this.buttonPanel = new JPanel();
    this.okButton = new JButton();
    this.cancelButton = new JButton();
    this.spacerPanel = new JPanel();

    EventHandler eventHandler=new EventHandler();

    this.getContentPane().setLayout(new GridBagLayout());

    // Closing from the title bar goes through the handler, which closes without saving the bounds.
    this.addWindowListener(eventHandler);

    this.getAccessibleContext().setAccessibleName("File:");
    this.dirPanel.setLayout(new GridBagLayout());

    this.dirPanel.setBorder(new TitledBorder("Directory"));
    this.dirTitleLabel.setText("Title:");
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(4, 5, 4, 5);
    this.dirPanel.add(this.dirTitleLabel, gridBagConstraints1);

    this.prologueLabel.setText("Prologue:");
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints2.insets = new Insets(0, 5, 4, 5);
    this.dirPanel.add(this.prologueLabel, gridBagConstraints2);

    this.authorLabel.setText("Author:");
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 3;
    gridBagConstraints3.anchor = GridBagConstraints.EAST;
    gridBagConstraints3.insets = new Insets(0, 5, 0, 5);
    this.dirPanel.add(this.authorLabel, gridBagConstraints3);

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 1;
    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the field spans to the end of its
    // row.
    gridBagConstraints4.gridwidth = 0;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new Insets(4, 0, 4, 5);
    this.dirPanel.add(this.dirNameField, gridBagConstraints4);

    // A preferred width of 22 keeps long text from widening the dialog; fill BOTH and the weights
    // then give the area its real size.
    this.dirNoteScroll.setPreferredSize(new Dimension(22, 120));
    // The note areas reuse the text field font so both kinds of field look alike.
    this.dirNoteArea.setFont(this.dirNameField.getFont());
    this.dirNoteArea.setLineWrap(true);
    this.dirNoteArea.setWrapStyleWord(true);
    this.dirNoteScroll.setViewportView(this.dirNoteArea);

    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 1;
    gridBagConstraints5.gridy = 2;
    gridBagConstraints5.gridwidth = 0;
    gridBagConstraints5.fill = GridBagConstraints.BOTH;
    gridBagConstraints5.ipady = 5;
    gridBagConstraints5.weightx = 1.0;
    gridBagConstraints5.weighty = 1.0;
    gridBagConstraints5.insets = new Insets(0, 0, 4, 5);
    this.dirPanel.add(this.dirNoteScroll, gridBagConstraints5);

    // When this Author-row field loses focus, the file author mirror is refreshed through
    // onAuthorFocusLost.
    this.dirTitleField.addFocusListener(eventHandler);

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 3;
    gridBagConstraints6.gridwidth = 0;
    gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.weightx = 1.0;
    gridBagConstraints6.insets = new Insets(0, 0, 0, 5);
    this.dirPanel.add(this.dirTitleField, gridBagConstraints6);

    this.dirDateLabel.setText("Date:");
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 4;
    gridBagConstraints7.anchor = GridBagConstraints.EAST;
    gridBagConstraints7.insets = new Insets(4, 5, 4, 5);
    this.dirPanel.add(this.dirDateLabel, gridBagConstraints7);

    this.dateSpinner.setMaximumSize(new Dimension(32767, 20));
    this.dateSpinner.setMinimumSize(this.fieldSize);
    this.dateSpinner.setPreferredSize(this.fieldSize);
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 1;
    gridBagConstraints8.gridy = 4;
    gridBagConstraints8.ipadx = 20;
    gridBagConstraints8.anchor = GridBagConstraints.WEST;
    gridBagConstraints8.insets = new Insets(4, 0, 4, 0);
    this.dirPanel.add(this.dateSpinner, gridBagConstraints8);

    this.todayButton.setText("Today");
    this.todayButton.setBorder(new EtchedBorder());
    this.todayButton.setFocusPainted(false);
    this.todayButton.setMargin(new Insets(0, 14, 0, 14));
    this.todayButton.setMaximumSize(new Dimension(200, 20));
    this.todayButton.setMinimumSize(new Dimension(50, 20));
    this.todayButton.setPreferredSize(new Dimension(70, 20));
    // Clicking Today leaves keyboard focus in the field that had it.
    this.todayButton.setRequestFocusEnabled(false);
    this.todayButton.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 2;
    gridBagConstraints9.gridy = 4;
    gridBagConstraints9.insets = new Insets(4, 1, 4, 0);
    this.dirPanel.add(this.todayButton, gridBagConstraints9);

    this.dateFromDirCheck.setText("Date From Dir");
    this.dateFromDirCheck.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 3;
    gridBagConstraints10.gridy = 4;
    gridBagConstraints10.anchor = GridBagConstraints.WEST;
    gridBagConstraints10.weightx = 1.0;
    gridBagConstraints10.insets = new Insets(4, 10, 4, 5);
    this.dirPanel.add(this.dateFromDirCheck, gridBagConstraints10);

    // No grid position is given, so the directory panel takes the first cell of the content pane.
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.fill = GridBagConstraints.BOTH;
    gridBagConstraints11.weightx = 1.0;
    gridBagConstraints11.weighty = 1.0;
    gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
    this.getContentPane().add(this.dirPanel, gridBagConstraints11);

    this.filePanel.setLayout(new GridBagLayout());

    this.filePanel.setBorder(new TitledBorder("File"));
    this.fileTitleLabel.setText("Title:");
    this.fileTitleLabel.setName("t.Description");
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 0;
    gridBagConstraints12.gridy = 1;
    gridBagConstraints12.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints12.insets = new Insets(4, 5, 4, 5);
    this.filePanel.add(this.fileTitleLabel, gridBagConstraints12);

    this.fileNoteLabel.setText("Description:");
    this.fileNoteLabel.setName("t.Note");
    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.gridx = 0;
    gridBagConstraints13.gridy = 2;
    gridBagConstraints13.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints13.insets = new Insets(0, 5, 4, 5);
    this.filePanel.add(this.fileNoteLabel, gridBagConstraints13);

    this.fileAuthorLabel.setText(" Author:");
    GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
    gridBagConstraints14.gridx = 0;
    gridBagConstraints14.gridy = 3;
    gridBagConstraints14.anchor = GridBagConstraints.EAST;
    gridBagConstraints14.insets = new Insets(0, 5, 4, 5);
    this.filePanel.add(this.fileAuthorLabel, gridBagConstraints14);

    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.gridx = 1;
    gridBagConstraints15.gridy = 1;
    gridBagConstraints15.gridwidth = 2;
    gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints15.insets = new Insets(4, 0, 4, 5);
    this.filePanel.add(this.fileTitleField, gridBagConstraints15);

    this.fileNoteScroll.setPreferredSize(new Dimension(22, 120));
    this.fileNoteArea.setFont(this.dirNameField.getFont());
    this.fileNoteArea.setLineWrap(true);
    this.fileNoteArea.setWrapStyleWord(true);
    this.fileNoteScroll.setViewportView(this.fileNoteArea);

    GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
    gridBagConstraints16.gridx = 1;
    gridBagConstraints16.gridy = 2;
    gridBagConstraints16.gridwidth = 2;
    gridBagConstraints16.fill = GridBagConstraints.BOTH;
    gridBagConstraints16.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints16.weightx = 1.0;
    gridBagConstraints16.weighty = 1.0;
    gridBagConstraints16.insets = new Insets(0, 0, 4, 5);
    this.filePanel.add(this.fileNoteScroll, gridBagConstraints16);

    GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
    gridBagConstraints17.gridx = 1;
    gridBagConstraints17.gridy = 3;
    gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints17.weightx = 1.0;
    gridBagConstraints17.insets = new Insets(0, 0, 4, 5);
    this.filePanel.add(this.fileAuthorField, gridBagConstraints17);

    this.differentAuthorCheck.setText("Different Author");
    this.differentAuthorCheck.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
    gridBagConstraints18.gridx = 2;
    gridBagConstraints18.gridy = 3;
    gridBagConstraints18.anchor = GridBagConstraints.WEST;
    gridBagConstraints18.insets = new Insets(0, 0, 4, 5);
    this.filePanel.add(this.differentAuthorCheck, gridBagConstraints18);

    this.allTitleCheck.setText("All");
    this.allTitleCheck.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
    gridBagConstraints19.gridx = 3;
    gridBagConstraints19.gridy = 1;
    gridBagConstraints19.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints19.insets = new Insets(4, 0, 4, 5);
    this.filePanel.add(this.allTitleCheck, gridBagConstraints19);

    this.allNoteCheck.setText("All");
    this.allNoteCheck.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
    gridBagConstraints20.gridx = 3;
    gridBagConstraints20.gridy = 2;
    gridBagConstraints20.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints20.insets = new Insets(0, 0, 4, 5);
    this.filePanel.add(this.allNoteCheck, gridBagConstraints20);

    this.allAuthorCheck.setText("All");
    this.allAuthorCheck.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
    gridBagConstraints21.gridx = 3;
    gridBagConstraints21.gridy = 3;
    gridBagConstraints21.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints21.insets = new Insets(0, 0, 4, 5);
    this.filePanel.add(this.allAuthorCheck, gridBagConstraints21);

    this.fileDateLabel.setText("Date:");
    GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
    gridBagConstraints22.gridx = 0;
    gridBagConstraints22.gridy = 4;
    gridBagConstraints22.anchor = GridBagConstraints.EAST;
    gridBagConstraints22.insets = new Insets(0, 5, 4, 5);
    this.filePanel.add(this.fileDateLabel, gridBagConstraints22);

    this.allDateCheck.setText("All");
    this.allDateCheck.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
    gridBagConstraints23.gridx = 3;
    gridBagConstraints23.gridy = 4;
    gridBagConstraints23.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints23.insets = new Insets(0, 0, 4, 5);
    this.filePanel.add(this.allDateCheck, gridBagConstraints23);

    // The nested panel keeps the date field, Today and Date From Exif together in one cell that
    // spans two file-panel columns.
    this.exifDatePanel.setLayout(new GridBagLayout());

    this.exifTodayButton.setText("Today");
    this.exifTodayButton.setBorder(new EtchedBorder());
    this.exifTodayButton.setFocusPainted(false);
    this.exifTodayButton.setMargin(new Insets(0, 14, 0, 14));
    this.exifTodayButton.setMaximumSize(new Dimension(200, 20));
    this.exifTodayButton.setMinimumSize(new Dimension(50, 20));
    this.exifTodayButton.setPreferredSize(new Dimension(70, 20));
    this.exifTodayButton.setRequestFocusEnabled(false);
    this.exifTodayButton.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
    gridBagConstraints24.gridx = 2;
    gridBagConstraints24.gridy = 4;
    gridBagConstraints24.anchor = GridBagConstraints.WEST;
    this.exifDatePanel.add(this.exifTodayButton, gridBagConstraints24);

    this.dateFromExifCheck.setText("Date From Exif");
    this.dateFromExifCheck.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
    gridBagConstraints25.gridx = 3;
    gridBagConstraints25.gridy = 4;
    gridBagConstraints25.anchor = GridBagConstraints.WEST;
    gridBagConstraints25.weightx = 1.0;
    gridBagConstraints25.insets = new Insets(0, 10, 0, 0);
    this.exifDatePanel.add(this.dateFromExifCheck, gridBagConstraints25);

    this.exifDateField.setMinimumSize(this.dateFieldSize);
    this.exifDateField.setPreferredSize(this.dateFieldSize);
    GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
    gridBagConstraints26.gridx = 1;
    gridBagConstraints26.gridy = 4;
    this.exifDatePanel.add(this.exifDateField, gridBagConstraints26);

    GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
    gridBagConstraints27.gridx = 1;
    gridBagConstraints27.gridy = 4;
    gridBagConstraints27.gridwidth = 2;
    gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints27.insets = new Insets(0, 0, 4, 5);
    this.filePanel.add(this.exifDatePanel, gridBagConstraints27);

    GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
    gridBagConstraints28.gridx = 0;
    gridBagConstraints28.gridy = 1;
    gridBagConstraints28.fill = GridBagConstraints.BOTH;
    gridBagConstraints28.weightx = 1.0;
    // A weighty of 2.0 against the directory panel's 1.0, with the button row at 0, gives the file
    // panel two thirds of any extra height.
    gridBagConstraints28.weighty = 2.0;
    gridBagConstraints28.insets = new Insets(0, 5, 5, 5);
    this.getContentPane().add(this.filePanel, gridBagConstraints28);

    this.buttonPanel.setLayout(new GridBagLayout());

    this.okButton.setIcon(Utils.loadCoreIcon("b_ok.gif"));
    this.okButton.setText("OKe");
    this.okButton.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
    gridBagConstraints29.gridx = 1;
    gridBagConstraints29.gridy = 1;
    gridBagConstraints29.insets = new Insets(5, 5, 0, 0);
    this.buttonPanel.add(this.okButton, gridBagConstraints29);

    this.cancelButton.setIcon(Utils.loadCoreIcon("b_canc.gif"));
    this.cancelButton.setText("Cancel");
    this.cancelButton.addActionListener(eventHandler);
    GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
    gridBagConstraints30.gridx = 2;
    gridBagConstraints30.gridy = 1;
    gridBagConstraints30.insets = new Insets(5, 5, 0, 0);
    this.buttonPanel.add(this.cancelButton, gridBagConstraints30);

    // The empty spacer in column 0 takes all the extra width and pushes OK and Cancel to the right
    // edge.
    GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
    gridBagConstraints31.gridx = 0;
    gridBagConstraints31.gridy = 1;
    gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints31.weightx = 1.0;
    this.buttonPanel.add(this.spacerPanel, gridBagConstraints31);

    GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
    gridBagConstraints32.gridx = 0;
    gridBagConstraints32.gridy = 2;
    gridBagConstraints32.fill = GridBagConstraints.BOTH;
    gridBagConstraints32.weightx = 1.0;
    gridBagConstraints32.insets = new Insets(0, 5, 5, 5);
    this.getContentPane().add(this.buttonPanel, gridBagConstraints32);

  }

  /**
   * Puts the current time into the file date field.
   */
  private void setExifDateToNow() {
      this.exifDateField.setInput(new Date());
  }

  /**
   * Recomputes the enablement of every file field from the four All checks; with a null event, as
   * from the constructor, it stops there. For a real event it also updates the field of the check
   * that fired. Unchecking shows the placeholder and disables the field, while checking restores
   * the collected value and moves focus there.
   */
  private void onCheckBoxChanged(ActionEvent e) {
    this.fileTitleField.setEnabled(this.allTitleCheck.isSelected());
    this.fileNoteArea.setEnabled(this.allNoteCheck.isSelected());
    this.fileAuthorField.setEnabled(this.allAuthorCheck.isSelected());
    this.differentAuthorCheck.setEnabled(this.allAuthorCheck.isSelected());
    this.dateFromExifCheck.setEnabled(this.allDateCheck.isSelected());
    this.exifTodayButton.setEnabled(this.allDateCheck.isSelected());
    // The date field is editable only while the dates apply to all files and Date From Exif is
    // off. Its Today button then follows the field, replacing the state set from allDateCheck just
    // before.
    this.exifDateField.setEnabled(this.dateFromExifCheck.isEnabled() && !this.dateFromExifCheck.isSelected());
    this.exifTodayButton.setEnabled(this.exifDateField.isEnabled());

    if (e == null) {
        return;
    }

    // Only the four All checks call this with an event, so the cast to JCheckBox holds.
    boolean deselected = !((JCheckBox)e.getSource()).isSelected();
    String differentText = this.app.messages.translate("MsgDifferent");

    if (e.getSource() == this.allTitleCheck) {
      // For titles A and B with the check turned on, the field shows titles.value, ready to be
      // typed over for every file.
      Object title = deselected ? differentText : this.titles.value;
      this.fileTitleField.setText((String)title);
      this.fileTitleField.setEnabled(!deselected);
      if (!deselected) {
          this.fileTitleField.requestFocus();
      }
    } else
    if (e.getSource() == this.allNoteCheck) {
      Object prologue = deselected ? differentText : this.prologues.value;
      this.fileNoteArea.setText((String)prologue);
      this.fileNoteArea.setEnabled(!deselected);
      if (!deselected) {
          this.fileNoteArea.requestFocus();
      }
    } else
    if (e.getSource() == this.allAuthorCheck) {
      // Different Author follows the All author check, so an unchecked All leaves no author
      // control editable.
      this.differentAuthorCheck.setEnabled(!deselected);
      Object author = deselected ? differentText : this.authors.value;
      this.fileAuthorField.setText((String)author);
      this.fileAuthorField.setEnabled(!deselected);
      if (!deselected) {
          this.fileAuthorField.requestFocus();
      }
    } else
    if (e.getSource() == this.allDateCheck) {
        Object exifFlag = this.exifFlags.value;
        // When exifFlags holds no Boolean, Date From Exif is switched off here.
        this.dateFromExifCheck.setSelected((exifFlag instanceof Boolean) ? ((Boolean)exifFlag).booleanValue() : false);
        this.dateFromExifCheck.setEnabled(!deselected);

        // Re-checking shows exifDates or fileDates, chosen by the flag just set; unchecking shows
        // the placeholder.
        Object date = deselected
            ? differentText
            : this.dateFromExifCheck.isSelected()
                ? this.exifDates.value
                : this.fileDates.value;

        this.exifDateField.setInput(date);
        this.exifDateField.setEnabled(this.dateFromExifCheck.isEnabled() && !this.dateFromExifCheck.isSelected());
        this.exifTodayButton.setEnabled(this.exifDateField.isEnabled());
        if (!deselected) {
            this.exifDateField.requestFocus();
        }
    }

  }

  /**
   * Sets the album date spinner to the current time.
   */
  private void setTodayDate() {
    this.dateSpinner.setValue(new Date());
  }

  /**
   * Enables the album spinner and its Today button unless Date From Dir is on. It enables the file
   * date field and its Today button only while All dates is on and Date From Exif is off. When
   * Date From Exif itself was toggled, it also swaps the shown date: EXIF dates when on and file
   * dates when off, the placeholder if they differ, and the current time if the file-date value is
   * null.
   */
  private void updateDateControls(ActionEvent e) {
    this.dateSpinner.setEnabled(!this.dateFromDirCheck.isSelected());
    this.todayButton.setEnabled(!this.dateFromDirCheck.isSelected());
    this.exifDateField.setEnabled(!this.dateFromExifCheck.isSelected() && this.allDateCheck.isSelected());
    this.exifTodayButton.setEnabled(!this.dateFromExifCheck.isSelected() && this.allDateCheck.isSelected());

    if ((e != null) && (e.getSource() == this.dateFromExifCheck)) {
      Object date;
      String differentText = this.app.messages.translate("MsgDifferent");
      if (((JCheckBox)e.getSource()).isSelected()) {
         date = this.exifDates.changed ? differentText : this.exifDates.value;
      } else {
              date = this.fileDates.changed ? differentText : this.fileDates.value;
              if (date == null) {
                  date = new Date();
              }
      }
      this.exifDateField.setInput(date);
    }

  }

  /**
   * Applies before closing, so the album and the entries hold the edits when showDialog returns.
   */
  private void applyAndClose() {
    this.applyChanges();
    this.saveBounds();
    this.saveBoundsAndClose();
  }

  /**
   * Called when the directory Author-row field loses focus; while Different Author is off, the
   * file author field copies that text again.
   */
  private void onAuthorFocusLost() {
      if(!this.differentAuthorCheck.isSelected()) {
          this.resetAuthorField();
      }
  }

  /**
   * Shared by Cancel and Escape; it saves the bounds and applies nothing.
   */
  private void saveBoundsAndClose() {
    this.saveBounds();
    this.closeDialog();
  }

  /**
   * Handles the Different Author check. Turning it on clears the field for a fresh author instead
   * of the collected one, and turning it off shows the directory Author-row text. If the check
   * holds focus, focus moves on to the now enabled author field.
   */
  private void resetAuthorField() {
    this.updateAuthorField();
    if (this.differentAuthorCheck.isSelected()) {
      this.fileAuthorField.setText("");
      if (this.differentAuthorCheck.hasFocus()) {
          this.fileAuthorField.requestFocus();
      }
    }
  }

  /**
   * Hides and then disposes the window, which ends the modal show started in showDialog.
   */
  private void closeDialog() {
    this.setVisible(false);
    this.dispose();
  }

  /**
   * All of these widgets are created in initComponents before any other method reads them.
   */
  private JButton cancelButton;
  private JButton okButton;
  private JButton todayButton;
  private JButton exifTodayButton;
  private JCheckBox allAuthorCheck;
  private JCheckBox differentAuthorCheck;
  private JCheckBox dateFromDirCheck;
  private JCheckBox dateFromExifCheck;
  private JCheckBox allDateCheck;
  private JCheckBox allTitleCheck;
  private JCheckBox allNoteCheck;
  private JLabel dirTitleLabel;
  private JLabel authorLabel;
  private JLabel prologueLabel;
  private JLabel fileTitleLabel;
  private JLabel fileAuthorLabel;
  private JLabel fileNoteLabel;
  private JLabel dirDateLabel;
  private JLabel fileDateLabel;
  private JPanel spacerPanel;
  private JScrollPane dirNoteScroll;
  private JScrollPane fileNoteScroll;
  private JPanel buttonPanel;
  private JPanel dirPanel;
  private JPanel filePanel;
  private JPanel exifDatePanel;
  private JSpinner dateSpinner;
  private InputField exifDateField;
  private JTextField dirTitleField;
  private JTextField fileAuthorField;
  private JTextField fileTitleField;
  private JTextArea fileNoteArea;
  private JTextArea dirNoteArea;
  private JTextField dirNameField;

  /**
   * A single listener serves every widget; actionPerformed compares the event source with each
   * widget in turn, so a new widget needs its own branch here.
   */
  private final class EventHandler implements ActionListener, FocusListener, WindowListener {
    private EventHandler() {
      super();
    }

    final public void actionPerformed(ActionEvent e) {
      if (e.getSource() == todayButton) {
        setTodayDate();
      } else
      if ((e.getSource() == dateFromDirCheck)) {
        updateDateControls(e);
      } else
      if ((e.getSource() == differentAuthorCheck)) {
        resetAuthorField();
      } else
      if ((e.getSource() == allTitleCheck)) {
        onCheckBoxChanged(e);
      } else
      if ((e.getSource() == allNoteCheck)) {
        onCheckBoxChanged(e);
      } else
      if ((e.getSource() == allAuthorCheck)) {
        onCheckBoxChanged(e);
      } else
      if ((e.getSource() == allDateCheck)) {
        onCheckBoxChanged(e);
      } else
      if ((e.getSource() == exifTodayButton)) {
          setExifDateToNow();
      } else
      if ((e.getSource() == dateFromExifCheck)) {
        updateDateControls(e);
      } else
      if ((e.getSource() == TextDialog.this.okButton)) {
        applyAndClose();
      } else
      if ((e.getSource() == TextDialog.this.cancelButton)) {
        saveBoundsAndClose();
      }
    }

    final public void focusGained(FocusEvent e) {
    }

    /**
     * Only the directory Author-row field is registered for focus events.
     */
    final public void focusLost(FocusEvent e) {
      if (e.getSource() == dirTitleField) {
        onAuthorFocusLost();
      }
    }

    final public void windowActivated(WindowEvent windowEvent) {
    }

    final public void windowClosed(WindowEvent windowEvent) {
    }

    /**
     * The title-bar close hides and disposes without saving the size or location, unlike Cancel.
     */
    final public void windowClosing(WindowEvent windowEvent) {
        if (windowEvent.getSource() == TextDialog.this) {
            closeDialog();
        }
    }

    final public void windowDeactivated(WindowEvent windowEvent) {
    }

    final public void windowDeiconified(WindowEvent windowEvent) {
    }

    final public void windowIconified(WindowEvent windowEvent) {
    }

    final public void windowOpened(WindowEvent windowEvent) {
    }

  }

  /**
   * Builds and shows the dialog. Because it is modal, show returns only after the dialog closes,
   * and the edits are in the album and the entries only if OK was pressed.
   */
  public static void showDialog(PPSee see, Album album, FileList entries) {
    TextDialog textDialog = new TextDialog(see, album, entries);
    textDialog.show();
  }

}
