package alnera.ru.data.client

const val URL = "https://pl.service.example/api/v4/"
const val TIMEOUT = 15L
const val CALL_TIMEOUT = 30L
const val INFO_URL = "https://info.service.example"
