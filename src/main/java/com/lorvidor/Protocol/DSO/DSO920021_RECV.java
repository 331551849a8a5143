package com.lorvidor.Protocol.DSO;

/**
 * Reply to DSO920021_SEND: one message string, decoded as DSO920013_RECV.
 */
public class DSO920021_RECV extends DSO920013_RECV {
}
