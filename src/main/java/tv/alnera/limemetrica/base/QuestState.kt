/*
 * Labels how a quest ended: success, close or failure, in Russian text.
 */
package tv.alnera.limemetrica.base

enum class QuestState(val value: String) {

    Success("успешно") {

    },

    Close("закрытие") {

    },

    Failed("неуспешно") {

    }
}
