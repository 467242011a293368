/*
 * Three states a data status can take: loading, loaded, error.
 */
package alnera.ru.domain

enum class DataStatus {
    LOADING, LOADED, ERROR
}
