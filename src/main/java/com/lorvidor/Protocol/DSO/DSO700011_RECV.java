package com.lorvidor.Protocol.DSO;

/**
 * Notice detail reply, process 700, service 11: the same record as DSO710011_RECV.
 */
public class DSO700011_RECV extends DSO710011_RECV {
}
