/*
 * Maps a currency to a drawable resource id: crypto codes are looked up in the coin icon table and
 * all others in the flag table, with 0 meaning no bundled image.
 */
package com.prirorio.cryptocurrency.cryptoconvert.flags;

import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

public class CurrencyResIds {

   public static int getCurrencyResId(Currency currency) {
      if (currency == null) {
         return 0;
      }

      final String abbreviation = currency.getAbbreviation();
      // A crypto currency is never looked up in the flag table, even if its code appears there.
      if (currency.getIsCrypto()) {
         if (CoinIconMap.iconsBySymbol.containsKey(abbreviation)) {
            return CoinIconMap.iconsBySymbol.get(abbreviation);
         }

      } else if (CurrencyFlags.flagResourceByCode.containsKey(abbreviation)) {
         return CurrencyFlags.flagResourceByCode.get(abbreviation);
      }

      return 0;
   }
}
