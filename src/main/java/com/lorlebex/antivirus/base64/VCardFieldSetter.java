/*
 * Copies each vCard property value onto a field of the given DataCleaner, choosing the field by
 * exact, case-sensitive property name; a repeated name overwrites the earlier value.
 */
package com.lorlebex.antivirus.base64;

import java.util.Vector;

/**
 * Property Handler to do set the actual fields
 */
final class VCardFieldSetter implements VCardPropertyHandler
{
	/** 
	 * VCard to be filled
	 */
	final DataCleaner vcard;
	
	VCardFieldSetter(DataCleaner vcard)
	{
		this.vcard = vcard;
	}
	
	/**
	 * @see com.lorlebex.antivirus.base64.VCardPropertyHandler#setProperty(java.lang.String, java.util.Vector, java.lang.String)
	 */
	@Override
	public final void setProperty(String name, Vector<String> attributes, String value)
	{
		// A name that matches no branch is ignored.
		if (name.equals("FN"))
			vcard.formattedName = value;
		else if (name.equals("NOTE"))
			vcard.note = value;
		else if (name.equals("BDAY"))
			vcard.birthday = value;
		else if (name.equals("X-IRMC-LUID") || name.equals("UID"))
			vcard.uid = value;
		else if (name.equals("N")) {
			// "N" is "family;given;..."; without separators fall back to "given family"
			String[] firstVal = StringUtils.split(value, ";");
			// For example, "Doe;John" sets firstName "John" and lastName "Doe".
			if (firstVal.length >= 2) {
				vcard.firstName = firstVal[1];
				vcard.lastName = firstVal[0];
			} else {
				// For example, "John Doe" gives first "John" and last "Doe"; a single word sets
				// only firstName and leaves lastName unchanged.
				String[] secondVal = StringUtils.split(firstVal[0], " ");
				vcard.firstName = secondVal[0];
				if (secondVal.length > 1)
					vcard.lastName = secondVal[1];
			}
		} else if (name.startsWith(vcard.extensionPrefix)) {
			// The phonetic names are only reached if they start with extensionPrefix; any other
			// prefixed name is stored in extensions under its full name.
			if (name.equals("X-PHONETIC-FIRST-NAME"))
				vcard.phoneticFirstName = value;
			else if (name.equals("X-PHONETIC-LAST-NAME"))
				vcard.phoneticLastName = value;
			else
				vcard.extensions.put(name, value);
		}
	}
}
