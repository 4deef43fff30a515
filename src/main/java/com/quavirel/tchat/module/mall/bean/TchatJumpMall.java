package com.quavirel.tchat.module.mall.bean;

import java.io.Serializable;

/**
 * Where the mall's goods list opens: the kind of entry (1 category, 2 brand, 3 banner), its label
 * and its id.
 */
public class TchatJumpMall implements Serializable {

    /**
     * Fixed serial version: a serialized copy still reads back as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    public int type;
    public String label;
    public long id;

    public TchatJumpMall(int type, String label, long id) {
        this.type = type;
        this.label = label;
        this.id = id;
    }
}
