#ifndef DECKED_DECKPRICER_H
#define DECKED_DECKPRICER_H

namespace Decked {
}

#endif
