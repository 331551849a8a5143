package com.lorvidor.Protocol.DSO;

/**
 * Reply to DSO611104_SEND: the same fields as DSO601004_RECV (buyableqtty, buyableamt, ...).
 */
public class DSO611104_RECV extends DSO601004_RECV {
}
