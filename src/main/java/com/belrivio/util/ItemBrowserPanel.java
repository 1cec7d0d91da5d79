/*
 * Builds a two-pane Swing browser: a fixed-width list of sessions on the left with a hint label
 * under it, and on the right the detail panel of whichever session is selected. The constructor
 * builds one detail panel per session up front and keeps them in a map. The list's selection
 * listener swaps the matching panel into the detail box. Status and warning updates go to the
 * supplied callbacks, and they run again whenever a detail panel reports a change. Most map, set
 * and iterator calls are made through methods that ReflectionBridge looks up by numeric id. Text
 * constants come from an encoded table that the static initializer fills and decodeString reads.
 */
package com.belrivio.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.belrivio.core.model.NotificationAction;
import com.belrivio.plugin.ui.MessageBundle;
import com.belrivio.plugin.ui.Session;
import com.x.a.z.login.DialogSource;
import com.x.a.z.login.EapDialogSource;
import com.example.license.ConsentSource;
import com.example.license.ReflectionBridge;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.Nullable;

/**
 * Master-detail browser for the notification panel.
 * <p>
 * Left: a list of {@link Session} entries rendered with {@link ItemRenderer}.
 * Right: a full-size {@link LicenseDialog} panel for the selected item.
 * </p>
 */
public final class ItemBrowserPanel extends JPanel implements Disposable {

    /**
     * Named theme color whose key comes from decodeString, falling back to a light/dark JBColor
     * pair when the theme defines no such key; set once in the static initializer.
     */
    static final Color accentColor;
    static final Color pinkColor;
    /**
     * Minimum list width in scaled pixels. createList widens the list past this when the first
     * row's rendered width is larger.
     */
    public static final int listWidth;

    /**
     * One detail panel per session, filled once by buildPanels during construction. Selecting a
     * session reuses its existing panel, so state inside a panel survives when the selection moves
     * away and back.
     */
    private final Map<Session, JPanel> panelsByItem;
    private final TooltipModel listModel;
    final JList<Session> list;
    final ActionHandle dataSource;
    final ItemCallbacks callbacks;
    /**
     * Holds the one detail panel currently on screen; showDetail clears it before each add, and
     * getDetailContent reads only its first child.
     */
    private final Box detailBox = Box.createHorizontalBox();

    /**
     * Seven encoded entries filled by the static initializer; decodeString reads them by index and
     * never changes them.
     */
    private static final String[] stringTable;
    /**
     * Lazily filled decoded copies of stringTable, one slot per entry; a null slot means that
     * entry has not been decoded yet.
     */
    private static final String[] stringCache;

    // Unpacks the encoded string table: two packed segments, each split into length-prefixed chunks.
    static {
        long key = 83775642097883L;
        String[] strings = new String[7];
        int count = 0;
        String packed = "\245\237\322s0b\005:\307(3\032\004:\224\252\022\006\017\334\207\033\232o";
        int packedLength = packed.length();
        // Length of the first chunk; every later chunk length is read from the char that follows
        // the previous chunk.
        int chunkLength = 6;
        // Starts at -1 because the loop increments pos before each substring, so the first chunk
        // begins at index 0.
        int pos = -1;
        int seed = 106;
        boolean secondSegment = false;
        while (true) {
            pos++;
            // Cuts the next chunk of chunkLength chars; each chunk becomes exactly one entry of
            // the strings array.
            String chunk = packed.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The XOR mask cycles through seven values by char position within the chunk,
                // combined with the segment's seed.
                switch (j % 7) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
            }
            // Interning makes equal decoded entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Skips past the chunk; if chars remain, the char at the new position is the next
            // chunk's length and is not part of any chunk itself (the loop's pos++ steps over it).
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Stops after the second segment is used up; the first segment hands over to the
            // second below instead.
            if (secondSegment) {
                break;
            }
            // Swaps in the second segment and resets the chunk length, position and seed, so the
            // same loop fills the remaining slots of strings.
            packed = "\306\\7F\315z\312\004\355\234\016\016\362\250\272\312G\260\270\033#c\021 v\231\240\004\024\320\306\262W@\245\024\344P%\252)|b`\201'\202\227\033F\177{r\\'o;\375\216\357\334\311\233L?\335z\325x\272_\023C\355~\362\335\031\272cl\322\025\003\202\377^\012\263\177\201\233[\033\030\257E|<\014E\177\333\352";
            packedLength = packed.length();
            chunkLength = 40;
            pos = -1;
            seed = 114;
            secondSegment = true;
        }

        // The total number of chunks across both segments must stay within the seven slots of
        // strings, or the store above throws.
        stringTable = strings;
        stringCache = new String[7];
        // Colors are set after stringTable and stringCache because decodeString needs both arrays.
        // Referencing it earlier in this block would hit null arrays.
        accentColor = JBColor.namedColor(
                decodeString(-1990035810 - -(char) -29391, 1990035810 - (char) -28765, (int) key),
                new JBColor(new Color(0xC7222D), DarculaColors.RED));
        pinkColor = JBColor.PINK;
        // JBUI.scale applies the IDE's HiDPI factor, so at a scale of 2 the list gets 500 pixels
        // instead of 250.
        listWidth = JBUI.scale(250);
    }

    /**
     * Builds the list and detail panes and selects the initial session.
     *
     * @param dataSource     the action handle backing the list
     * @param callbacks      receiver of banner and status updates
     * @param key            key from which the keys passed to the parts are derived
     */
    public ItemBrowserPanel(ActionHandle dataSource, ItemCallbacks callbacks, long key) {
        // BorderLayout lets the left pane and the detail box be placed by the constraint strings
        // passed to add below.
        super(new BorderLayout());

        // Each child part gets its own key, made by XORing the caller's key with a fixed constant;
        // changing a constant changes only the key that part receives.
        long modelKey = key ^ 0x7934f55aee63L;
        long rendererKey = key ^ 0x73879373e430L;
        long listKey = key ^ 0xa1c7fcb62e8L;
        long panelsKey = key ^ 0x9b959263301L;
        long footerKey = key ^ 0x2006b0ddb0a7L;
        long statusKey = key ^ 0xf467002db1fL;
        long bindKey = key ^ 0x2abb945b0fd4L;
        long listenerKey = key ^ 0xa0086ac767fL;

        this.dataSource = dataSource;
        this.callbacks = callbacks;

        listModel = new TooltipModel(modelKey, dataSource);
        // Long keys are passed split into three parts: the top byte, bits 24 to 55 as an int, and
        // the low 24 bits. For 0x0102030405060708 that is 0x01, 0x02030405 and 0x060708, which the
        // receiver joins back into the same long.
        list = createList((byte) (listKey >>> 56), listModel, new ItemRenderer(rendererKey, dataSource),
                (int) (listKey << 8 >>> 32), (int) (listKey << 40 >>> 40));

        // One dialog source is shared by every detail panel, the footer label and both listeners
        // registered at the end of the constructor.
        DialogSource dlgSrc = new EapDialogSource(dataSource.getContext(), ConsentSource.OTHER);
        // Panels must exist before the selection listener is added and before the first selection
        // below, because showDetail looks them up in this map.
        this.panelsByItem = buildPanels(panelsKey, dataSource, dlgSrc);

        JScrollPane scrollPane = new JBScrollPane(list);
        scrollPane.setBorder(null);
        // The list width is set explicitly in createList, so horizontal scrolling is turned off
        // rather than letting long rows widen the view.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        FooterLabel hintLabel = new FooterLabel(footerKey, dlgSrc);
        hintLabel.setOpaque(false);
        hintLabel.setBorder(JBUI.Borders.empty(10));

        JPanel leftPane = new JPanel(new BorderLayout());
        leftPane.setBackground(UIUtil.getListBackground());
        // BorderLayout constraint strings are produced by decodeString from the caller's key, so
        // the placement depends on the key passed in.
        leftPane.add(scrollPane, decodeString(-885115710 - -1243, 885115710 - 6069, (int) key));
        leftPane.add(hintLabel, decodeString(-885115710 - -1242, 885115710 + 9005, (int) key));

        // Runs on every selection change. A cleared selection falls back to the first row, so the
        // detail box keeps showing a panel whenever the list has one. JList.setSelectedIndex(0)
        // does nothing when the list is empty.
        list.addListSelectionListener(evt -> {
            // This key is fixed and does not depend on the constructor's key, because the lambda
            // may run long after construction.
            long showKey = 0x6c3edcf4893eL ^ 0x109584a48ab5L;
            Session item = list.getSelectedValue();
            if (item != null) showDetail(showKey, item);
            else list.setSelectedIndex(0);
        });
        // customLine takes top, left, bottom and right thicknesses, so this draws a 1-pixel
        // divider only on the left edge of the detail box.
        detailBox.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 1, 0, 0));

        add(leftPane, decodeString(-885115710 - -1245, -885115710 - -8869, (int) key));
        add(detailBox, decodeString(-885115710 - -1244, 885115710 - 14129, (int) key));

        // Selecting here fires the listener added above, which is what first fills the detail box.
        // With no initial session the first row is chosen instead.
        Session firstItem = dataSource.getInitialSession();
        if (firstItem != null) list.setSelectedValue(firstItem, true);
        else list.setSelectedIndex(0);

        // Runs once so the warning and status text are correct before any panel reports a change.
        updateStatus(statusKey);

        // Registers the Guard listener on the shared dialog source before PanelListener below, so
        // Guard is added first.
        bindDialog((byte) (bindKey >>> 56), (int) (bindKey << 8 >>> 32), (int) (bindKey << 40 >>> 40), dlgSrc);
        dlgSrc.addListener((byte) (listenerKey >>> 56), new PanelListener(this),
                (int) (listenerKey << 8 >>> 32), (int) (listenerKey << 40 >>> 40));
    }

    private JList createList(byte keyHigh,
                             TooltipModel model, ItemRenderer renderer, int keyMid, int keyLow) {
        // Rejoins the three key parts into one long. The byte and int are sign-extended, but the
        // shifts keep only 8 bits at 56 to 63, 32 bits at 24 to 55 and the low 24 bits.
        long key = ((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40);
        long itemKey = key ^ 0x23b70efbb634L;
        long renderKey = key ^ 0x57817927424cL;

        // No Application instance means the IDE platform is not running, so a plain JList is used
        // in place of JBList.
        boolean headless = (ApplicationManager.getApplication() == null);

        JList jl = (headless) ? new JList(model) : new JBList(model);
        jl.setCellRenderer(renderer);
        jl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Width is the larger of listWidth and the first row's preferred width. For a 310-pixel
        // first row it becomes 310; for an empty model it stays listWidth. Only row 0 is measured.
        int w = listWidth;
        if (model.getSize() > 0) {
            Component c0 = renderer.renderCell(renderKey,
                    jl, model.itemAt(0, (byte) (itemKey >>> 56), (int) (itemKey << 8 >>> 32),
                            (int) (itemKey << 40 >>> 40)), 0, false, false);
            w = Integer.max(listWidth, c0.getPreferredSize().width);
        }
        // getMaximumSize and getPreferredSize give fresh Dimension objects here, so each one is
        // changed and then set back. Only the width is fixed; the height keeps what the list
        // computed.
        Dimension size = jl.getMaximumSize();
        size.width = w;
        jl.setMaximumSize(size);
        size = jl.getPreferredSize();
        size.width = w;
        jl.setPreferredSize(size);
        // JBList shows truncated rows itself; the plain list gets the tooltip listener instead
        if (!headless) {
            ((JBList) jl).setExpandableItemsEnabled(true);
            return jl;
        }
        // Only the plain list reaches this point; the listener reads rows from the same model to
        // show tooltips.
        jl.addMouseMotionListener(new TooltipMouseListener(this, jl, model));

        return jl;
    }

    /**
     * Left empty: the detail panels are registered with Disposer under this panel in
     * createItemPanel, and Disposer disposes registered children when this parent is disposed
     * through it.
     */
    @Override
    public void dispose() {}

    private static void bindDialog(byte keyHigh, int keyMid, int keyLow, DialogSource source) {
        // Joins the three key parts as in createList, then XORs with a fixed constant. Static
        // because it only needs the dialog source it is given.
        long key = ((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x20bb12f779abL;
        source.addListener((byte) (key >>> 56), new Guard(source),
                (int) (key << 8 >>> 32),
                (int) (key << 40 >>> 40));
    }

    @Nullable
    public JComponent getDetailContent() {
        // Returns null when nothing is shown yet or when the first child is not a LicenseDialog;
        // instanceof is false for null, so both cases end at the next check.
        Component child = (detailBox.getComponentCount() > 0) ? detailBox.getComponent(0) : null;
        if (!(child instanceof LicenseDialog)) return null;
        return ((LicenseDialog) child).getContentComponent();
    }

    /**
     * Builds the session-to-panel map eagerly: first for the current session, if there is one,
     * then for each session from getSessions. Every panel is created through createItemPanel, so
     * each is registered for disposal and wired to updateStatus.
     */
    private Map buildPanels(long key, ActionHandle dataSource, DialogSource dialogSource) {
        try {
            // Derived from this method's key; the current session's panel uses it, while the
            // per-session lambda below uses fixed constants.
            long currentKey = key ^ 0x70b2591d2081L;

            Map map = new HashMap<>();
            Session current = dataSource.getCurrentSession();
            if (current != null) {
                // Collection calls are resolved by id through ReflectionBridge
                Object[] args = ReflectionBridge.args(current, createItemPanel(
                        (byte) (currentKey >>> 56), (int) (currentKey << 8 >>> 32), (int) (currentKey << 40 >>> 40),
                        current, this.dataSource, dialogSource));
                // The method that stores the session and its panel in the map is looked up by id
                // and invoked reflectively on the map.
                Method method = ReflectionBridge.method(5890017388446123623L, key);
                try {
                    method.invoke(map, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so callers see the exception thrown by the
                    // invoked method itself.
                    throw e.getTargetException();
                }
            }
            // The lambda cannot throw checked exceptions, so failures are rethrown through
            // sneakyThrow. Any failure stops the build and propagates out of the constructor.
            dataSource.getSessions().forEach(item -> {
                try {
                    // Fixed constant rather than a value derived from key; both the panel key and
                    // the id lookup below use it.
                    long itemKey = 123042372699554L;
                    long panelKey = itemKey ^ 0x62afc3efb4adL;
                    Object[] args = ReflectionBridge.args(item, createItemPanel(
                            (byte) (panelKey >>> 56), (int) (panelKey << 8 >>> 32), (int) (panelKey << 40 >>> 40),
                            item, this.dataSource, dialogSource));
                    Method method = ReflectionBridge.method(-4210415374907862453L, itemKey);
                    try {
                        method.invoke(map, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            return map;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private JPanel createItemPanel(byte keyHigh, int keyMid, int keyLow,
                                   Session item, ActionHandle dataSource, DialogSource dialogSource) {
        long key = ((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40);
        long dialogKey = key ^ 0x359179380798L;
        long listenerKey = key ^ 0x424cc17a648cL;

        // Only the initial session's panel gets the project name, and the test is by reference;
        // every other panel gets null.
        String project = (dataSource.getInitialSession() == item) ? dataSource.getProjectName() : null;
        LicenseDialog detailPanel = new LicenseDialog(
                item, dataSource, dialogKey, dialogSource, project);
        // Ties the panel's lifetime to this browser, so disposing the browser through Disposer
        // also disposes each detail panel.
        Disposer.register(this, detailPanel);
        // Each panel shares the list's model, and all three registrations use the same listener
        // key.
        detailPanel.attachModel(listModel, listenerKey);
        // Any change reported by a panel re-runs updateStatus with a fixed key, so the warning and
        // status text follow edits in any panel, shown or not.
        detailPanel.addListener(changed -> updateStatus(0x43d2479700d8L ^ 0x38d8fcabb948L), listenerKey);
        // The PanelCloser holds this browser, so panels can act on it.
        detailPanel.addListener(new PanelCloser(this), listenerKey);
        // Pinning the minimum size to the preferred size stops the horizontal Box from shrinking
        // the panel below what it asks for.
        detailPanel.setMinimumSize(detailPanel.getPreferredSize());

        return detailPanel;
    }

    /**
     * Looks up the session's prebuilt panel in panelsByItem through a reflectively invoked method
     * and makes it the only child of the detail box.
     */
    private void showDetail(long key, Session item) {
        try {
            Map panels = this.panelsByItem;
            Object[] args = ReflectionBridge.args(item);
            Method method = ReflectionBridge.method(268012959291706907L, key);
            Object result;
            try {
                result = method.invoke(panels, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JPanel panel = (JPanel) result;
            // Removing before adding keeps at most one child in the box. revalidate and repaint
            // are both needed because Swing does not lay out or redraw again on its own after
            // children change.
            detailBox.removeAll();
            detailBox.add(panel);
            detailBox.revalidate();
            detailBox.repaint();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Recomputes the warning flag and status text from the current session and the list items.
     * Called once at construction and again on each change a detail panel reports.
     */
    private void updateStatus(long key) {
        try {
            long selectionKey = key ^ 0x1bef179aa36dL;
            // Split once into three parts and reused for both collectSelected calls below.
            int selectionHigh = (int) (selectionKey >>> 56);
            int selectionMid = (int) (selectionKey << 8 >>> 32);
            int selectionLow = (int) (selectionKey << 40 >>> 40);
            long warningKey = key ^ 0x584003518ccaL;

            Session current = dataSource.getCurrentSession();
            boolean frozen;
            // With no current session the state counts as frozen, which shows the warning and
            // makes the status text depend on the selection below.
            if (current == null) {
                frozen = true;
            } else {
                // Gathers list items whose status has no action; the Boolean result of a method
                // looked up by id and invoked on this set with the current session decides the
                // flag.
                Set withoutAction = collectSelected((byte) selectionHigh, selectionMid, selectionLow, false);
                Object[] args = ReflectionBridge.args(current);
                Method method = ReflectionBridge.method(-5070589027178536431L, key);
                boolean known;
                try {
                    known = (Boolean) method.invoke(withoutAction, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // frozen is the negation of that lookup's result.
                frozen = !known;
            }
            // The warning callback always gets the fresh flag, so it is hidden again when frozen
            // turns false.
            callbacks.setWarningVisible((byte) (warningKey >>> 56), (int) (warningKey << 8 >>> 32),
                    (int) (warningKey << 40 >>> 40), frozen);

            // This second set also holds items whose action is selected. When there is a current
            // session, another method looked up by id is invoked on it with that session.
            Set selected = collectSelected((byte) selectionHigh, selectionMid, selectionLow, true);
            if (current != null) {
                Object[] args = ReflectionBridge.args(current);
                Method method = ReflectionBridge.method(-5048411738839282978L, key);
                try {
                    method.invoke(selected, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Counts the items in the set by whether their status is active; only the status text
            // below uses these counts.
            int otherCount = 0, activeCount = 0;
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(-5062524996737088693L, key);
            Iterator iterator;
            try {
                // The method's result is cast to Iterator, and hasNext and next are then invoked
                // on it through their own looked-up methods on each pass.
                iterator = (Iterator) iteratorMethod.invoke(selected, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(-5062595066007588895L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method nextMethod = ReflectionBridge.method(-5062345732384771025L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Session item = (Session) next;
                // Example: three items, one not active, gives otherCount 1 and activeCount 2.
                if (dataSource.getStatus(item).isActive()) activeCount++;
                else otherCount++;
            }

            // Empty unless frozen; passing the empty string still calls setStatusText, so old text
            // is cleared whenever the state is not frozen.
            String status = "";
            if (frozen) {
                Object[] args = ReflectionBridge.noArgs();
                Method method = ReflectionBridge.method(-5062420377811714844L, key);
                boolean emptySelection;
                try {
                    emptySelection = (Boolean) method.invoke(selected, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The message is chosen only when the Boolean lookup on the set returns false. Any
                // non-active item picks the first message with otherCount; otherwise the second
                // shows activeCount. With the example above, the first message gets 1.
                if (!emptySelection) {
                    status = (otherCount > 0)
                            ? MessageBundle.message(
                                    decodeString(-1153678140 - -(char) -25150, -1153678140 - -21224, (int) key),
                                    otherCount)
                            : MessageBundle.message(
                                    decodeString(-1153678140 - -(char) -25149, -1153678140 - -(char) -19206, (int) key),
                                    activeCount);
                }
            }
            callbacks.setStatusText(status);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Collects the list items without an action, plus, when {@code includeSelected} is set,
     * the items whose action is selected.
     */
    private Set collectSelected(byte keyHigh, int keyMid, int keyLow,
                                boolean includeSelected) {
        try {
            // Rejoins the three key parts as in createList; the item key used for model reads is
            // derived from it.
            long key = ((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40);
            long itemKey = key ^ 0x3d0216a8acaeL;

            HashSet selected = null;
            // Walks the model in row order; items are read through the model, not through the data
            // source's session list.
            int count = listModel.getSize();
            for (int i = 0; i < count; i++) {
                Session item = listModel.itemAt(i, (byte) (itemKey >>> 56), (int) (itemKey << 8 >>> 32),
                        (int) (itemKey << 40 >>> 40));
                NotificationAction action = dataSource.getStatus(item).getAction();
                // An item with no action always qualifies; one whose action is selected qualifies
                // only when includeSelected is true.
                if (action == null || (includeSelected && action.isSelected())) {
                    // Created only once the first item qualifies, so no set is allocated when
                    // nothing matches.
                    if (selected == null) selected = new HashSet<>();
                    Object[] args = ReflectionBridge.args(item);
                    Method method = ReflectionBridge.method(1931963623322301254L, key);
                    try {
                        method.invoke(selected, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // When no item qualifies, the set comes from a no-argument method invoked with a null
            // receiver, which Method.invoke allows only for static methods.
            if (selected != null) {
                return selected;
            }
            Object[] args = ReflectionBridge.noArgs();
            Method method = ReflectionBridge.method(1925089347891775636L, key);
            try {
                return (Set) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the cached decoded text for one table slot, decoding it on first use. The slot index
     * comes from index and keyB; keyA and keyB together seed the two rolling keys.
     */
    private static String decodeString(int index, int keyA, int keyB) {

        // The result must fall in 0 to 6, the size of both arrays, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int tableIndex = (index ^ keyB ^ 0x5b12) & 0xffff;

        if (stringCache[tableIndex] == null) {
            char[] encodedChars = stringTable[tableIndex].toCharArray();
            int key;

            // The low byte of the entry's first char picks one of 256 substitution values. The
            // first char is read before any decoding, so the entry must not be empty.
            switch (encodedChars[0] & 0xFF) {
                case 0:
                    key = 164;
                    break;
                case 1:
                    key = 141;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 148;
                    break;
                case 4:
                    key = 238;
                    break;
                case 5:
                    key = 144;
                    break;
                case 6:
                    key = 176;
                    break;
                case 7:
                    key = 226;
                    break;
                case 8:
                    key = 160;
                    break;
                case 9:
                    key = 33;
                    break;
                case 10:
                    key = 50;
                    break;
                case 11:
                    key = 222;
                    break;
                case 12:
                    key = 11;
                    break;
                case 13:
                    key = 250;
                    break;
                case 14:
                    key = 102;
                    break;
                case 15:
                    key = 88;
                    break;
                case 16:
                    key = 55;
                    break;
                case 17:
                    key = 203;
                    break;
                case 18:
                    key = 198;
                    break;
                case 19:
                    key = 214;
                    break;
                case 20:
                    key = 196;
                    break;
                case 21:
                    key = 197;
                    break;
                case 22:
                    key = 181;
                    break;
                case 23:
                    key = 109;
                    break;
                case 24:
                    key = 114;
                    break;
                case 25:
                    key = 45;
                    break;
                case 26:
                    key = 54;
                    break;
                case 27:
                    key = 89;
                    break;
                case 28:
                    key = 23;
                    break;
                case 29:
                    key = 52;
                    break;
                case 30:
                    key = 254;
                    break;
                case 31:
                    key = 46;
                    break;
                case 32:
                    key = 36;
                    break;
                case 33:
                    key = 70;
                    break;
                case 34:
                    key = 246;
                    break;
                case 35:
                    key = 81;
                    break;
                case 36:
                    key = 106;
                    break;
                case 37:
                    key = 99;
                    break;
                case 38:
                    key = 20;
                    break;
                case 39:
                    key = 152;
                    break;
                case 40:
                    key = 59;
                    break;
                case 41:
                    key = 185;
                    break;
                case 42:
                    key = 44;
                    break;
                case 43:
                    key = 91;
                    break;
                case 44:
                    key = 209;
                    break;
                case 45:
                    key = 213;
                    break;
                case 46:
                    key = 121;
                    break;
                case 47:
                    key = 2;
                    break;
                case 48:
                    key = 220;
                    break;
                case 49:
                    key = 178;
                    break;
                case 50:
                    key = 24;
                    break;
                case 51:
                    key = 15;
                    break;
                case 52:
                    key = 86;
                    break;
                case 53:
                    key = 47;
                    break;
                case 54:
                    key = 13;
                    break;
                case 55:
                    key = 40;
                    break;
                case 56:
                    key = 110;
                    break;
                case 57:
                    key = 172;
                    break;
                case 58:
                    key = 94;
                    break;
                case 59:
                    key = 156;
                    break;
                case 60:
                    key = 255;
                    break;
                case 61:
                    key = 138;
                    break;
                case 62:
                    key = 169;
                    break;
                case 63:
                    key = 244;
                    break;
                case 64:
                    key = 143;
                    break;
                case 65:
                    key = 210;
                    break;
                case 66:
                    key = 216;
                    break;
                case 67:
                    key = 167;
                    break;
                case 68:
                    key = 116;
                    break;
                case 69:
                    key = 194;
                    break;
                case 70:
                    key = 252;
                    break;
                case 71:
                    key = 72;
                    break;
                case 72:
                    key = 1;
                    break;
                case 73:
                    key = 253;
                    break;
                case 74:
                    key = 236;
                    break;
                case 75:
                    key = 146;
                    break;
                case 76:
                    key = 166;
                    break;
                case 77:
                    key = 113;
                    break;
                case 78:
                    key = 175;
                    break;
                case 79:
                    key = 9;
                    break;
                case 80:
                    key = 38;
                    break;
                case 81:
                    key = 69;
                    break;
                case 82:
                    key = 29;
                    break;
                case 83:
                    key = 79;
                    break;
                case 84:
                    key = 206;
                    break;
                case 85:
                    key = 192;
                    break;
                case 86:
                    key = 63;
                    break;
                case 87:
                    key = 21;
                    break;
                case 88:
                    key = 28;
                    break;
                case 89:
                    key = 4;
                    break;
                case 90:
                    key = 219;
                    break;
                case 91:
                    key = 125;
                    break;
                case 92:
                    key = 123;
                    break;
                case 93:
                    key = 251;
                    break;
                case 94:
                    key = 187;
                    break;
                case 95:
                    key = 245;
                    break;
                case 96:
                    key = 61;
                    break;
                case 97:
                    key = 177;
                    break;
                case 98:
                    key = 202;
                    break;
                case 99:
                    key = 189;
                    break;
                case 100:
                    key = 145;
                    break;
                case 101:
                    key = 90;
                    break;
                case 102:
                    key = 105;
                    break;
                case 103:
                    key = 247;
                    break;
                case 104:
                    key = 83;
                    break;
                case 105:
                    key = 147;
                    break;
                case 106:
                    key = 108;
                    break;
                case 107:
                    key = 85;
                    break;
                case 108:
                    key = 173;
                    break;
                case 109:
                    key = 191;
                    break;
                case 110:
                    key = 168;
                    break;
                case 111:
                    key = 7;
                    break;
                case 112:
                    key = 111;
                    break;
                case 113:
                    key = 12;
                    break;
                case 114:
                    key = 207;
                    break;
                case 115:
                    key = 27;
                    break;
                case 116:
                    key = 159;
                    break;
                case 117:
                    key = 234;
                    break;
                case 118:
                    key = 8;
                    break;
                case 119:
                    key = 107;
                    break;
                case 120:
                    key = 75;
                    break;
                case 121:
                    key = 48;
                    break;
                case 122:
                    key = 73;
                    break;
                case 123:
                    key = 118;
                    break;
                case 124:
                    key = 150;
                    break;
                case 125:
                    key = 49;
                    break;
                case 126:
                    key = 84;
                    break;
                case 127:
                    key = 161;
                    break;
                case 128:
                    key = 34;
                    break;
                case 129:
                    key = 211;
                    break;
                case 130:
                    key = 233;
                    break;
                case 131:
                    key = 149;
                    break;
                case 132:
                    key = 243;
                    break;
                case 133:
                    key = 240;
                    break;
                case 134:
                    key = 128;
                    break;
                case 135:
                    key = 223;
                    break;
                case 136:
                    key = 140;
                    break;
                case 137:
                    key = 235;
                    break;
                case 138:
                    key = 93;
                    break;
                case 139:
                    key = 96;
                    break;
                case 140:
                    key = 127;
                    break;
                case 141:
                    key = 204;
                    break;
                case 142:
                    key = 188;
                    break;
                case 143:
                    key = 103;
                    break;
                case 144:
                    key = 43;
                    break;
                case 145:
                    key = 158;
                    break;
                case 146:
                    key = 3;
                    break;
                case 147:
                    key = 224;
                    break;
                case 148:
                    key = 16;
                    break;
                case 149:
                    key = 35;
                    break;
                case 150:
                    key = 76;
                    break;
                case 151:
                    key = 62;
                    break;
                case 152:
                    key = 119;
                    break;
                case 153:
                    key = 239;
                    break;
                case 154:
                    key = 228;
                    break;
                case 155:
                    key = 133;
                    break;
                case 156:
                    key = 39;
                    break;
                case 157:
                    key = 132;
                    break;
                case 158:
                    key = 115;
                    break;
                case 159:
                    key = 131;
                    break;
                case 160:
                    key = 92;
                    break;
                case 161:
                    key = 155;
                    break;
                case 162:
                    key = 68;
                    break;
                case 163:
                    key = 153;
                    break;
                case 164:
                    key = 134;
                    break;
                case 165:
                    key = 195;
                    break;
                case 166:
                    key = 186;
                    break;
                case 167:
                    key = 163;
                    break;
                case 168:
                    key = 122;
                    break;
                case 169:
                    key = 200;
                    break;
                case 170:
                    key = 137;
                    break;
                case 171:
                    key = 100;
                    break;
                case 172:
                    key = 37;
                    break;
                case 173:
                    key = 208;
                    break;
                case 174:
                    key = 112;
                    break;
                case 175:
                    key = 117;
                    break;
                case 176:
                    key = 157;
                    break;
                case 177:
                    key = 170;
                    break;
                case 178:
                    key = 30;
                    break;
                case 179:
                    key = 232;
                    break;
                case 180:
                    key = 10;
                    break;
                case 181:
                    key = 78;
                    break;
                case 182:
                    key = 231;
                    break;
                case 183:
                    key = 171;
                    break;
                case 184:
                    key = 19;
                    break;
                case 185:
                    key = 42;
                    break;
                case 186:
                    key = 87;
                    break;
                case 187:
                    key = 104;
                    break;
                case 188:
                    key = 193;
                    break;
                case 189:
                    key = 199;
                    break;
                case 190:
                    key = 237;
                    break;
                case 191:
                    key = 17;
                    break;
                case 192:
                    key = 57;
                    break;
                case 193:
                    key = 217;
                    break;
                case 194:
                    key = 64;
                    break;
                case 195:
                    key = 25;
                    break;
                case 196:
                    key = 31;
                    break;
                case 197:
                    key = 230;
                    break;
                case 198:
                    key = 22;
                    break;
                case 199:
                    key = 101;
                    break;
                case 200:
                    key = 5;
                    break;
                case 201:
                    key = 249;
                    break;
                case 202:
                    key = 174;
                    break;
                case 203:
                    key = 180;
                    break;
                case 204:
                    key = 41;
                    break;
                case 205:
                    key = 201;
                    break;
                case 206:
                    key = 97;
                    break;
                case 207:
                    key = 126;
                    break;
                case 208:
                    key = 212;
                    break;
                case 209:
                    key = 135;
                    break;
                case 210:
                    key = 51;
                    break;
                case 211:
                    key = 18;
                    break;
                case 212:
                    key = 205;
                    break;
                case 213:
                    key = 221;
                    break;
                case 214:
                    key = 241;
                    break;
                case 215:
                    key = 190;
                    break;
                case 216:
                    key = 151;
                    break;
                case 217:
                    key = 229;
                    break;
                case 218:
                    key = 182;
                    break;
                case 219:
                    key = 142;
                    break;
                case 220:
                    key = 225;
                    break;
                case 221:
                    key = 124;
                    break;
                case 222:
                    key = 60;
                    break;
                case 223:
                    key = 0;
                    break;
                case 224:
                    key = 71;
                    break;
                case 225:
                    key = 66;
                    break;
                case 226:
                    key = 74;
                    break;
                case 227:
                    key = 215;
                    break;
                case 228:
                    key = 218;
                    break;
                case 229:
                    key = 67;
                    break;
                case 230:
                    key = 26;
                    break;
                case 231:
                    key = 179;
                    break;
                case 232:
                    key = 184;
                    break;
                case 233:
                    key = 53;
                    break;
                case 234:
                    key = 162;
                    break;
                case 235:
                    key = 58;
                    break;
                case 236:
                    key = 139;
                    break;
                case 237:
                    key = 183;
                    break;
                case 238:
                    key = 129;
                    break;
                case 239:
                    key = 77;
                    break;
                case 240:
                    key = 56;
                    break;
                case 241:
                    key = 14;
                    break;
                case 242:
                    key = 120;
                    break;
                case 243:
                    key = 130;
                    break;
                case 244:
                    key = 6;
                    break;
                case 245:
                    key = 136;
                    break;
                case 246:
                    key = 95;
                    break;
                case 247:
                    key = 65;
                    break;
                case 248:
                    key = 80;
                    break;
                case 249:
                    key = 242;
                    break;
                case 250:
                    key = 248;
                    break;
                case 251:
                    key = 98;
                    break;
                case 252:
                    key = 227;
                    break;
                case 253:
                    key = 154;
                    break;
                case 254:
                    key = 165;
                    break;
                default:
                    key = 82;
                    break;
            }

            // Two starting keys come from the low and second bytes of keyA ^ keyB, each minus the
            // substitution value and wrapped into 0 to 255. For mixed 0x1234 and value 0x40: low
            // 0x34 - 0x40 = -12 wraps to 244; high 0x12 - 0x40 = -46 wraps to 210.
            int mixed = keyA ^ keyB;
            int keyLow = (mixed & 0xff) - key;
            if (keyLow < 0) {
                keyLow += 256;
            }
            int keyHigh = ((mixed & 0xffff) >>> 8) - key;
            if (keyHigh < 0) {
                keyHigh += 256;
            }

            // Even positions use keyLow and odd positions use keyHigh. After each char, its key is
            // rotated right by 3 within 8 bits and XORed with the decoded char, so every char
            // depends on the ones before it at the same parity.
            for (int i = 0; i < encodedChars.length; i++) {
                if (i % 2 == 0) {
                    encodedChars[i] = (char) (encodedChars[i] ^ keyLow);
                    keyLow = ((keyLow >>> 3 | keyLow << 5) ^ encodedChars[i]) & 0xff;
                } else {
                    encodedChars[i] = (char) (encodedChars[i] ^ keyHigh);
                    keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ encodedChars[i]) & 0xff;
                }
            }

            // Storing the result makes later calls for the same slot skip decoding and return the
            // same interned instance.
            stringCache[tableIndex] = (new String(encodedChars)).intern();
        }

        return stringCache[tableIndex];
    }

    /**
     * Rethrows any Throwable without wrapping it, and checked exceptions need no throws clause
     * because T is inferred unchecked at the call site. It never returns; the RuntimeException
     * return type only lets callers write throw sneakyThrow(t) so the compiler sees the branch
     * end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
