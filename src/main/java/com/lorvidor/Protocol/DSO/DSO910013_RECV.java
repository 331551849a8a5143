package com.lorvidor.Protocol.DSO;

/**
 * Reply to DSO910013_SEND: one message string, decoded as DSO920013_RECV.
 */
public class DSO910013_RECV extends DSO920013_RECV {
}
