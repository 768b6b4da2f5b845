package com.mimevel.core.utility.internalization

import app.callbacks.parseDoubleSafe
import kotlin.math.roundToLong
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Currency
import java.util.Locale

/**
 * This class defines Currency methods.
 *
 */

object NumberFormatUtility {

    /**
     * For Format amount based [parseValue].
     * @param parseValue is amount to format.
     * @param showCurrency flag for show currency symbol or not.
     */
    fun formatAmount(parseValue: String?, showCurrency: Boolean = true): String {
        return formatAmount(parseValue.parseDoubleSafe(), showCurrency)
    }

    /**
     * For Format amount based [amount].
     * @param amount is amount to format.
     * @param showCurrency flag for show currency symbol or not.
     */
    fun formatAmount(amount: Long?, showCurrency: Boolean = true): String {
        return formatAmount(amount?.toDouble(), showCurrency)
    }

    /**
     * For Format amount based [amount].
     * @param amount is amount to format.
     * @param showCurrency flag for show currency symbol or not.
     */
    fun formatAmount(amount: Double?, showCurrency: Boolean = true): String {
        // A null amount prints as "0" after the optional symbol.
        return (if (showCurrency) currencySymbol else "") + (amount?.let { formatCurrencyAmount(it, numberLocale) } ?: "0")
    }

    /**
     * For Format shorthand amount based [amount].
     * @param amount is amount to format.
     * @param showCurrency flag for show currency symbol or not.
     */
    fun formatShorthandAmount(amount: String?, showCurrency: Boolean = true): String {
        // The tier comes from the string's character count, not its numeric value. "25000" becomes
        // 25 with "K", and "1500000" becomes "1,500K" because seven characters stay in the K tier.
        // "99.5" also has four characters, so it is divided by 1000.
        val value = amount.parseDoubleSafe()
        val finalValue: Double
        val suffix: String
        val length = amount?.length ?: 0
        when {
            length >= 8 -> {
                // 10,000,000 is one crore.
                finalValue = (value / 10000000)
                suffix = "Cr"
            }
            length >= 4 -> {
                finalValue = value / 1000
                suffix = "K"
            }
            else -> {
                return formatAmount(value, showCurrency)
            }
        }
        return formatAmount(finalValue, showCurrency) + suffix
    }

    /**
     * Format the amount according to locale.
     * @param amount is amount to format.
     * @param locale is locale as per country.
     */

    private fun formatCurrencyAmount(amount: Double, locale: Locale): String {
        // NaN gives "0.0", while a null amount gives "0".
        if (amount.isNaN()) return "0.0"
        // keep at most two decimal places
        val rounded = (amount * 100.0).roundToLong() / 100.0
        // The pattern groups by threes and drops trailing zeros, so 1234567.5 becomes
        // "1,234,567.5". The separators come from the locale.
        return (DecimalFormat("###,###.##", DecimalFormatSymbols(locale)).format(rounded))
    }

    /**
     * For Get currency symbol.
     */
    val currencySymbol: String
        get() = try {
            // The default country is India, so this resolves India and builds Locale("en", "IN").
            // The else branch runs only for a blank code.
            val currencyCode = Country.getDefaultCountry().currencyCode
            val country = if (!currencyCode.isNullOrBlank()) {
                Country.getCountryByCurrencyCode(currencyCode)
            } else {
                Country.getCountryByCountryISOCode(Country.getDefaultCountry().countryISOCode)
            }
            val locale = Locale(
                country.applocale,
                country.countryISOCode
            )
            // If Currency cannot resolve the locale, the catch returns India's code text "INR"
            // instead of a symbol.
            Currency.getInstance(locale).getSymbol(locale)
        } catch (@Suppress("TooGenericExceptionCaught") ignore: Exception) {
            Country.getDefaultCountry().currencyCode
        }

    /**
     * For Get currency locale.
     */
    val numberLocale: Locale
        get() = Country.getCountryByCountryISOCode(Country.getDefaultCountry().countryISOCode).let {
            Locale(
                it.applocale,
                it.countryISOCode
            )
        }

    /**
     * For Get currency code based on [countryISOCode].
     * @param countryISOCode Country ISO code.
     */
    fun getCurrencyCodeByCountryCode(countryISOCode: String?): String {
        return try {
            if (countryISOCode.isNullOrEmpty()) {
                Country.getDefaultCountry().currencyCode
            } else {
                // The Locale uses the caller's code, not the matched country's, so the currency
                // comes from Java's region data. For example, "GB" gives GBP even though no
                // Country matches it.
                Country.getCountryByCountryISOCode(countryISOCode)
                    .let { Locale(it.applocale, countryISOCode) }
                    .let { Currency.getInstance(it).currencyCode }
            }
        } catch (exception: Exception) {
            Country.getDefaultCountry().currencyCode
        }
    }
}
