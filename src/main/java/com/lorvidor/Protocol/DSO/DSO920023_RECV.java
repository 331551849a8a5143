package com.lorvidor.Protocol.DSO;

/**
 * Reply to DSO920023_SEND: one message string, decoded as DSO920013_RECV.
 */
public class DSO920023_RECV extends DSO920013_RECV {
}
