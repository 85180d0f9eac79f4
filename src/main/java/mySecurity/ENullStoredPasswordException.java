package mySecurity;

/**
 * This exception is thrown when the method used to encrypt a string
 * (SingleKeyLibBase.encryptToString64(String)) or the method used to decrypt a string
 * (SingleKeyLibBase.decrypt64ToString(String)) have been invoked but a stored password has not been
 * defined as it is being used SingleKeyLibBase.setStoredPwd(String)
 *
 */
public class ENullStoredPasswordException extends Exception
{
}
