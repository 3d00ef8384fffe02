/*
 * Row model for a sectioned adapter: the two-argument constructor makes a group title, and the
 * three-argument one makes an option row that still names its group.
 */
package com.talsabex.drshop.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the specification popup: a group header, or one option (t) of the group named by
 * header.
 */
public class SpecSection extends SectionEntity<String> {

    private boolean checked;

    public SpecSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SpecSection(String t, String header, boolean checked) {
        super(t);
        // super(t) makes a non-header row with no header, so header is set here by hand to keep
        // the option tied to its group.
        this.header = header;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
