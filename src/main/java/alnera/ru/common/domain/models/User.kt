package alnera.ru.common.domain.models

// Возраст и пол пользователя
data class User(
    val age: Int? = null, // Возраст пользователя
    val gender: String? = null, // Пол пользователя
)
