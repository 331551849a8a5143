package com.lorvidor.Protocol.DSO;

import java.util.ArrayList;

/**
 * One watch-list group to save with DSO401011_SEND: a copy of a DSO401010_LIST group plus proc,
 * the operation on it. The screens set proc to 68 ('D') to delete a group; any other group is
 * written as it stands ('U', the default).
 */
public class DSO401011_LIST extends DSO401010_LIST {

	public static final int PROC_UPDATE = 'U';
	public static final int PROC_DELETE = 'D';

	public int proc = PROC_UPDATE;

	public DSO401011_LIST(DSO401010_LIST src) {
		super(src.grpno, src.grpnm, src.stkcnt, new ArrayList<String>(src.stklist));
	}
}
