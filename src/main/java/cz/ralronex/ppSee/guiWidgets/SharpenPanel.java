/*
 * Lets the user choose a sharpen or blur strength from −100 to 100 and previews it on a bundled
 * sample picture. The spinner holds the value. Slider changes are copied into the spinner, and
 * each spinner change moves the slider and reconvolves the sample into outputImage, which the
 * preview label draws centred. The static editValue() and promptValue() show a fresh panel in a
 * GeneralDialog and return its result.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.AppContext;
import app.text.KernelUtil;
import app.text.Labeled;
import cz.Utils;
import cz.ralronex.tools.gui.selections.GeneralDialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sharpen panel
 */
public class SharpenPanel extends JPanel implements Labeled {

    /**
     * Classpath location of the sample picture, read by loadImage() and getResourceUrl().
     */
    public static String resourcePath = "/cz/ralronex/ppSee/pictures/sharpen.jpg";
    public AppContext context;

    /**
     * Unfiltered copy of the sample; every filter run reads from it, so effects never accumulate.
     */
    private BufferedImage sourceImage;
    /**
     * Filter result drawn by the preview; it is kept separate because ConvolveOp.filter rejects
     * the same image as both source and destination.
     */
    private BufferedImage outputImage;

    private JLabel valueLabel;
    private JLabel blurLabel;
    private JLabel sharpenLabel;
    private JPanel previewHolder;
    private JLabel preview;
    private JSlider slider;
    private JSpinner spinner;

    /**
     * Constructor
     */
    public SharpenPanel(AppContext context) {
        this.context = context;
        buildUi();
        loadImage();
        this.context.messages.register(this);
    }

    /**
     * Create a URL for a preview picture
     */
    public static URL getResourceUrl() {
        return SharpenPanel.class.getResource(resourcePath);
    }

    @Override
    public final void setValue(Object value) {
        // The value must be an Integer. syncSliderFromSpinner() is called directly so that the
        // slider and preview follow even when the spinner already held this value and fires no
        // change.
        spinner.setValue((Integer) value);
        syncSliderFromSpinner();
    }

    @Override
    public final Object getValue() {
        return spinner.getValue();
    }

    private void loadImage() {
        // ImageIcon loads the picture completely, so its width and height are known when both
        // buffers are sized.
        Image ico = new ImageIcon(getClass().getResource(resourcePath)).getImage();
        sourceImage = Utils.createImage(ico.getWidth(null), ico.getHeight(null));
        outputImage = Utils.createImage(ico.getWidth(null), ico.getHeight(null));
        Graphics graphics = sourceImage.createGraphics();
        graphics.drawImage(ico, 0, 0, null);
        graphics.dispose();
        // Shows the unfiltered picture before any input.
        applyFilter(0);
    }

    private void applyFilter(int val) {
        Kernel kernel;
        // Zero uses a 1×1 identity kernel, which copies the sample unchanged; any other value gets
        // its kernel from KernelUtil.convolutionKernel.
        if (val == 0) {
            float data[] = { 1f };
            kernel = new Kernel(1, 1, data);
        } else {
            kernel = KernelUtil.convolutionKernel(val);
        }
        ConvolveOp sharpen = new ConvolveOp(kernel);
        sharpen.filter(sourceImage, outputImage);
        preview.repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Repainting the panel also repaints the preview, so it shows the latest outputImage.
        preview.repaint();
    }

    private void buildUi() {
        valueLabel = new JLabel();
        spinner = new JSpinner();
        slider = new JSlider();
        blurLabel = new JLabel();
        sharpenLabel = new JLabel();
        previewHolder = new JPanel();
        preview = new JLabel() {
            @Override
            public void paint(Graphics g) {
                // Nothing is drawn until loadImage() has created outputImage.
                Image img = outputImage;
                if (img == null) {
                    return;
                }
                Graphics2D g2d = (Graphics2D) g;
                Rectangle rec = g2d.getClipBounds();
                g2d.setColor(Color.gray);
                g2d.fillRect(rec.x, rec.y, rec.width, rec.height);
                int imgW = img.getWidth(null),
                        imgH = img.getHeight(null);
                // Centres the image: a 300-pixel label with a 200-pixel image gives x = 50. A
                // smaller label gives a negative offset and crops both sides evenly.
                int rectX = (getWidth() - imgW) / 2;
                int rectY = (getHeight() - imgH) / 2;
                g2d.drawImage(img, rectX, rectY, imgW, imgH, this);
            }
        };

        ControlListener listener = new ControlListener();

        setLayout(new GridBagLayout());

        valueLabel.setText("Sharpen Value:");
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(20, 5, 20, 2);
        add(valueLabel, gridBagConstraints);

        // Range −100..100 in steps of 1, which matches the slider's minimum and its default
        // maximum of 100.
        SpinnerNumberModel model = new SpinnerNumberModel();
        model.setValue(Utils.boxInteger(0));
        model.setMinimum(Utils.boxInteger(-100));
        model.setMaximum(Utils.boxInteger(100));
        model.setStepSize(Utils.boxInteger(1));

        spinner.setModel(model);
        spinner.setPreferredSize(new java.awt.Dimension(50, 20));
        spinner.addChangeListener(listener);
        spinner.addMouseWheelListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(20, 5, 20, 5);
        add(spinner, gridBagConstraints);

        // Labelled major ticks every 25 give marks at −100, −75 and so on up to 100.
        slider.setMajorTickSpacing(25);
        slider.setMinimum(-100);
        slider.setPaintLabels(true);
        slider.setPaintTicks(true);
        slider.setMinimumSize(new java.awt.Dimension(30, 50));
        slider.setPreferredSize(new java.awt.Dimension(30, 50));
        slider.addChangeListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(slider, gridBagConstraints);

        // Blur sits on the left under the negative end of the slider, and Sharpen sits on the
        // right.
        blurLabel.setText("Blur");
        blurLabel.setMaximumSize(new java.awt.Dimension(62, 16));
        blurLabel.setMinimumSize(new java.awt.Dimension(62, 16));
        blurLabel.setPreferredSize(new java.awt.Dimension(62, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        add(blurLabel, gridBagConstraints);

        sharpenLabel.setText("Sharpen");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        add(sharpenLabel, gridBagConstraints);

        previewHolder.setLayout(new java.awt.GridLayout(1, 0));
        previewHolder.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));

        preview.setOpaque(true);
        previewHolder.add(preview);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The preview in row 4 takes all the extra space; rows 6, 7 and 8 hold the value, the
        // Blur/Sharpen labels and the slider.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(20, 15, 0, 15);
        add(previewHolder, gridBagConstraints);
    }

    /**
     * Setting the spinner fires its change event, which leads to syncSliderFromSpinner(). The
     * slider then receives its own value back and fires nothing, so the loop ends.
     */
    private void syncSpinnerFromSlider() {
        spinner.setValue(Utils.boxInteger(slider.getValue()));
    }

    /**
     * Only this path runs the filter, so changes from the spinner, the slider or setValue() are
     * each reconvolved once here.
     */
    private void syncSliderFromSpinner() {
        int val = (Integer) spinner.getValue();
        slider.setValue(val);
        applyFilter(val);
    }

    private void handleWheel(MouseWheelEvent evt) {
        Utils.handleSpinnerWheel(evt, context.streamCloser);
    }

    /**
     * A single listener for the spinner and slider changes and for wheel events, dispatching on
     * the event source.
     */
    private final class ControlListener implements MouseWheelListener, ChangeListener {

        @Override
        public final void mouseWheelMoved(MouseWheelEvent evt) {
            if (evt.getSource() == spinner) {
                handleWheel(evt);
            }
        }

        @Override
        public final void stateChanged(ChangeEvent evt) {
            if (evt.getSource() == spinner) {
                syncSliderFromSpinner();
            } else if (evt.getSource() == slider) {
                syncSpinnerFromSlider();
            }
        }
    }

    /**
     * Edit spinner value
     *
     * @param spinner the edited spinner
     * @param context the application context
     */
    public static void editValue(JSpinner spinner, AppContext context) {
        // A null result leaves the spinner unchanged; any other Integer is set and fires the
        // spinner's change listeners.
        Integer value = promptValue((Integer) spinner.getValue(), context);
        if (value != null) {
            spinner.setValue(value);
        }
    }

    /**
     * Prompt a value using a dialog.
     *
     * @return the dialog result
     */
    public static Integer promptValue(Integer value, AppContext context) {
        // Builds a new panel, with its own sample buffers, for every prompt. The dialog receives
        // the current value, and its result field is returned as an Integer, possibly null.
        SharpenPanel panel = new SharpenPanel(context);
        GeneralDialog dialog = new GeneralDialog(value, context, panel);
        return (Integer) dialog.result;
    }
}
