/*
 * Fixes IniBoards to IniBoardPhidget, so lookups return that type without casts.
 */
package bridaVia.server.ini;

public class IniBoardsPhidget extends IniBoards<IniBoardPhidget>{
}
