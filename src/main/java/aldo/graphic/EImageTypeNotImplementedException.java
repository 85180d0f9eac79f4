/*
 * Checked exception reporting an unsupported image class by its name.
 */
package aldo.graphic;

public class EImageTypeNotImplementedException extends Exception {
	public EImageTypeNotImplementedException(String className){
		super("Image type class "+className+" not implemented");
	}
}
