package com.lorlebex.antivirus.utils;

import java.util.List;

/**
* Type token capturing the generic type {@link List}
*/
final class ListTypeToken extends com.google.gson.reflect.TypeToken<List<?>> {
	
}
