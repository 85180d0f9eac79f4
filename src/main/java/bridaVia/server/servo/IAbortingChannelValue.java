package bridaVia.server.servo;

/**
 * 
 * Interfaccia da implementare per settare un valore ad un canale con timeout
 * (per dare il tempo all'utente di settarlo nuovamente senza mandare 'in crisi' il calcolatore).
 * Utilizzata per impostare degli attuatori in modo da dare il tempo all'utilizzatore di modificare
 * il settaggio
 * 
 *
 */
public interface IAbortingChannelValue {
}
