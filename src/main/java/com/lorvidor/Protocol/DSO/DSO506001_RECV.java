package com.lorvidor.Protocol.DSO;

/**
 * Reply to DSO506001_SEND: the order number and a message, decoded as DSO503001_RECV.
 */
public class DSO506001_RECV extends DSO503001_RECV {
}
