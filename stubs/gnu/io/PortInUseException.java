/*
 * Stand-in for gnu.io (RXTX), written for selnevan.classe.SComm (see CommPortIdentifier).
 */
package gnu.io;

/**
 * The port is already open.
 */
public class PortInUseException extends Exception {
}
