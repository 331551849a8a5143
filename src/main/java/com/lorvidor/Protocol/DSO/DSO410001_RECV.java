package com.lorvidor.Protocol.DSO;

/**
 * Chart reply for process 410, service 1; decoded as DSO410003_RECV.
 */
public class DSO410001_RECV extends DSO410003_RECV {
}
