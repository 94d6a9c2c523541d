/*
 * Runnable that shows the expand icon only when the text view's laid-out line count exceeds the
 * stored maxLines limit, and hides it otherwise.
 */
package com.lorlebex.antivirus.ui.common;

final class ExpandCollapseVisibilityTask implements Runnable {
    private final ExpandableTextView view;
    private final int maxLines;

    ExpandCollapseVisibilityTask(ExpandableTextView view, int maxLines) {
        this.view = view;
        this.maxLines = maxLines;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE and 8 is View.GONE; getLineCount is only meaningful once the text has
        // been laid out.
        this.view.expandIcon.setVisibility(this.view.textView.getLineCount() > this.maxLines ? 0 : 8);
    }
}
