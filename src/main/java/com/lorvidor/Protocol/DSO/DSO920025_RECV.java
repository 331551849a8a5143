package com.lorvidor.Protocol.DSO;

/**
 * Reply to DSO920025_SEND: one message string, decoded as DSO920013_RECV.
 */
public class DSO920025_RECV extends DSO920013_RECV {
}
